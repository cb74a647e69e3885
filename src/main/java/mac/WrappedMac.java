package mac;

import com.google.crypto.tink.CryptoFormat;
import com.google.crypto.tink.Mac;
import com.google.crypto.tink.PrimitiveSet;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.subtle.Bytes;

import java.security.GeneralSecurityException;
import java.util.Arrays;

/**
 * The one Mac that MacKeyValidator makes of a checked primitive set: a tag is the primary entry's
 * output prefix followed by its MAC, and a tag verifies under any entry whose prefix it starts with,
 * or else under a raw entry.
 */
final class WrappedMac implements Mac {
    private final PrimitiveSet<Mac> primitives;

    WrappedMac(PrimitiveSet<Mac> primitives) {
        this.primitives = primitives;
    }

    @Override
    public byte[] computeMac(byte[] data) throws GeneralSecurityException {
        PrimitiveSet.Entry<Mac> primary = primitives.getPrimary();
        if (primary == null) {
            throw new GeneralSecurityException("keyset without primary key");
        }
        return Bytes.concat(primary.getIdentifier(), primary.getPrimitive().computeMac(input(primary, data)));
    }

    @Override
    public void verifyMac(byte[] mac, byte[] data) throws GeneralSecurityException {
        if (mac.length > CryptoFormat.NON_RAW_PREFIX_SIZE) {
            byte[] tag = Arrays.copyOfRange(mac, CryptoFormat.NON_RAW_PREFIX_SIZE, mac.length);
            for (PrimitiveSet.Entry<Mac> entry : primitives.getPrimitive(Arrays.copyOf(mac, CryptoFormat.NON_RAW_PREFIX_SIZE))) {
                if (verifies(entry, tag, data)) {
                    return;
                }
            }
        }
        for (PrimitiveSet.Entry<Mac> entry : primitives.getRawPrimitives()) {
            if (verifies(entry, mac, data)) {
                return;
            }
        }
        throw new GeneralSecurityException("invalid MAC");
    }

    private static boolean verifies(PrimitiveSet.Entry<Mac> entry, byte[] tag, byte[] data) {
        try {
            entry.getPrimitive().verifyMac(tag, input(entry, data));
            return true;
        } catch (GeneralSecurityException e) {
            MacKeyValidator.logger.info("tag prefix matches a key, but cannot verify: " + e);
            return false;
        }
    }

    /** Legacy keys MAC the data followed by the format version byte. */
    private static byte[] input(PrimitiveSet.Entry<Mac> entry, byte[] data) throws GeneralSecurityException {
        return entry.getOutputPrefixType() == OutputPrefixType.LEGACY ? Bytes.concat(data, MacKeyValidator.LEGACY_PREFIX) : data;
    }
}
