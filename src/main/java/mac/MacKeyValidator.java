package mac;

import b2.a_2;
import b2.p_2;
import b2.r;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentMap;
import java.util.logging.Logger;

/**
 * Checks that every MAC key in a primitive set has the output prefix its entry was stored with,
 * then wraps the set.
 */
public final class MacKeyValidator implements t1.m_2 {
    /**
     * Shared logger for this class.
     */
    public static final Logger logger = Logger.getLogger(MacKeyValidator.class.getName());

    public static final byte[] LEGACY_PREFIX = new byte[]{0x00};

    /**
     * Single shared instance.
     */
    public static final MacKeyValidator INSTANCE = new MacKeyValidator();

    @Override
    public final Class a() {
        return t1.j_2.class;
    }

    @Override
    public final Class b() {
        return t1.j_2.class;
    }

    /**
     * Throws on the first MAC entry whose stored prefix differs from the key's output prefix.
     * Entries holding other key types pass unchecked. An empty set is wrapped without any check.
     */
    @Override
    public final Object c(a_2 input_stream)
            throws GeneralSecurityException {
        // Iterate through the keyset to validate each key
        Iterator iterator = ((ConcurrentMap) input_stream.d).values().iterator();
        // Each map value is a list, because several entries can share one lookup slot.
        while (iterator.hasNext()) {
            for (t1.k_2 entry : (List<t1.k_2>) iterator.next()) {
                // Only MAC keys have their output prefix checked
                t1.b_2 key = entry.h;
                if (key instanceof p_2) {
                    p_2 macParams = (p_2) key;
                    byte[] prefix = entry.c;
                    // The null check is needed because Arrays.copyOf throws on a null array.
                    // Copying keeps the compared value apart from the entry's own array.
                    i2.a_2 entryPrefix =
                            i2.a_2.a(prefix == null ? null : Arrays.copyOf(prefix, prefix.length));

                    // The entry's prefix must match the key's output prefix
                    if (!entryPrefix.equals(macParams.b())) {
                        throw new GeneralSecurityException("Mac Key with parameters "
                                + macParams.c()
                                + " has wrong output prefix ("
                                + macParams.b()
                                + ") instead of ("
                                + entryPrefix
                                + ")");
                    }
                }
            }
        }
        // Wrap the validated set
        return new r(input_stream);
    }
}
