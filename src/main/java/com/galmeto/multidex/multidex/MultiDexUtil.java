package com.galmeto.multidex.multidex;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

/**
 * Helpers for reading a zip's end-of-central-directory record and computing a checksum of the
 * central directory.
 */
final class MultiDexUtil {
	/**
	 * The file is always closed, even if reading or the checksum fails.
	 */
	static long getZipCrc(final File apk) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(apk, "r");
        try {
            ZipEndRecord end = readEndRecord(raf);
            return computeCrc(raf, end);
        } finally {
            raf.close();
        }
    }

    /**
     * Both fields are unsigned 32-bit values stored in a long, so they are never negative.
     */
    static class ZipEndRecord {
        /** number of bytes in all the central directory */
        long centralDirSize;

        /**
         * Position of the start of the central directory in the zip file.
         */
        long centralDirOffset;
    }

    static ZipEndRecord readEndRecord(RandomAccessFile raf)
            throws IOException, ZipException {
        /*
         * The ZIP end record is followed by a variable-length comment field of
         * up to 64KiB. Finding the ZIP end record requires starting at the end
         * of the file and working backwards.
         */
        long scanOffset = raf.length() - 22;
        if (scanOffset < 0) {
            throw new ZipException(
                    "File too short to be a zip file: " + raf.length());
        }

        // The backward search covers at most 65536 bytes before the last possible record start.
        long stopOffset = scanOffset - 65536;
        if (stopOffset < 0) {
            stopOffset = 0;
        }

        // The signature is stored little-endian, but readInt reads big-endian, so the constant is
        // byte-swapped to match.
        final int ENDORSIG = Integer.reverseBytes(0x06054b50);
        while (true) {
            raf.seek(scanOffset);
            if (raf.readInt() == ENDORSIG) {
                break;
            }

            // Moves back one byte at a time, because the comment length can be any value.
            scanOffset--;
            if (scanOffset < stopOffset) {
                throw new ZipException("End Of Central Directory signature not found");
            }
        }

        // After the 4-byte signature, the four 2-byte counts are skipped to reach the size and
        // offset.
        raf.skipBytes(2 /* diskNumber */ + 2 /* diskWithCentralDir */
                + 2 /* numEntries */ + 2 /* totalNumEntries */);
        ZipEndRecord result = new ZipEndRecord();
        // Swapping bytes and masking to 32 bits keeps sizes of 2 GiB or more from turning
        // negative.
        result.centralDirSize = Integer.reverseBytes(raf.readInt()) & 0xffffffffL;
        result.centralDirOffset = Integer.reverseBytes(raf.readInt()) & 0xffffffffL;
        return result;
    }

    /**
     * Computes the crc of the central directory.
     */
    static long computeCrc(RandomAccessFile raf, ZipEndRecord end)
            throws IOException {
        long bytesRemaining = end.centralDirSize;
        raf.seek(end.centralDirOffset);

        CRC32 crc = new CRC32();
        // Reads in chunks of at most 16 KiB. For example, a 40000-byte directory is read as 16384,
        // 16384 and 7232.
        int crcBuffSize = (int)Math.min(16384L, bytesRemaining);
        byte[] crcBuff = new byte[16384];
        int n = raf.read(crcBuff, 0, crcBuffSize);
        // A short file ends at -1 and returns the CRC of the bytes read so far. A zero-size
        // directory reads 0 bytes, and that 0 loops forever.
        while (n != -1) {
            crc.update(crcBuff, 0, n);
            bytesRemaining -= n;
            if (bytesRemaining == 0) {
                break;
            }
            n = raf.read(crcBuff, 0, (int)Math.min(16384L, bytesRemaining));
        }
        return crc.getValue();
    }
}
