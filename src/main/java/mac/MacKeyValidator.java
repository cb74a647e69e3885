package mac;

import com.google.crypto.tink.Key;
import com.google.crypto.tink.Mac;
import com.google.crypto.tink.PrimitiveSet;

import java.security.GeneralSecurityException;
import java.util.List;
import com.google.crypto.tink.PrimitiveWrapper;
import com.google.crypto.tink.mac.MacKey;
import com.google.crypto.tink.util.Bytes;
import java.util.logging.Logger;

/**
 * Checks that every MAC key in a primitive set has the output prefix its entry was stored with,
 * then wraps the set.
 */
public final class MacKeyValidator implements PrimitiveWrapper<Mac, Mac> {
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
    public final Class<Mac> getPrimitiveClass() {
        return Mac.class;
    }

    @Override
    public final Class<Mac> getInputPrimitiveClass() {
        return Mac.class;
    }

    /**
     * Throws on the first MAC entry whose stored prefix differs from the key's output prefix.
     * Entries holding other key types pass unchecked. An empty set is wrapped without any check.
     */
    @Override
    public final Mac wrap(PrimitiveSet<Mac> primitives)
            throws GeneralSecurityException {
        // Iterate through the keyset to validate each key
        // Each map value is a list, because several entries can share one lookup slot.
        for (List<PrimitiveSet.Entry<Mac>> entries : primitives.getAll()) {
            for (PrimitiveSet.Entry<Mac> entry : entries) {
                // Only MAC keys have their output prefix checked
                Key key = entry.getKey();
                if (key instanceof MacKey) {
                    MacKey macKey = (MacKey) key;
                    // Copying keeps the compared value apart from the entry's own array.
                    Bytes entryPrefix = Bytes.copyFrom(entry.getIdentifier());

                    // The entry's prefix must match the key's output prefix
                    if (!entryPrefix.equals(macKey.getOutputPrefix())) {
                        throw new GeneralSecurityException("Mac Key with parameters "
                                + macKey.getParameters()
                                + " has wrong output prefix ("
                                + macKey.getOutputPrefix()
                                + ") instead of ("
                                + entryPrefix
                                + ")");
                    }
                }
            }
        }
        // Wrap the validated set
        return new WrappedMac(primitives);
    }
}
