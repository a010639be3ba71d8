/*
 * Builds a minimal fake APK in a temporary folder and checks that ChannelReader.get pulls the
 * channel and extra fields out of it, or returns null. The apk helper writes 64 zero bytes of
 * entries, then an optional signing block holding one id-value pair with the JSON, then an end
 * record. The end record's central directory offset points just past that block. Each test hands
 * the resulting File straight to the reader.
 */
package com.melrivik.core.common.walle_channel_reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melrivik.core.common.walle_channel_reader.reader.ChannelInfo;
import com.melrivik.core.common.walle_channel_reader.reader.ChannelReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * The channel is read from the APK signing block that the end-of-central-directory record leads
 * to; a file without the block has no channel.
 */
public class ChannelReaderTest {

    /**
     * Gives each test a fresh directory that JUnit deletes afterward, so the fake APKs never
     * collide.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A null channelJson leaves the block out entirely, so the end record then points at offset
     * 64, right after the zero entries.
     */
    private File apk(byte[] channelJson) throws Exception {
        byte[] entries = new byte[64];
        ByteBuffer block = null;
        if (channelJson != null) {
            // One pair takes an 8-byte length, a 4-byte id and the JSON; the test JSON is 32
            // bytes, so that is 44 bytes.
            int pairs = 8 + 4 + channelJson.length;
            // The size counts everything after the leading size field: the pairs, the repeated
            // 8-byte size and the 16 closing bytes, so 68 for the test JSON. The buffer adds 8
            // more for the leading field itself, giving 76.
            long blockSize = pairs + 8 + 16;
            block = ByteBuffer.allocate((int) (8 + blockSize)).order(ByteOrder.LITTLE_ENDIAN);
            block.putLong(blockSize);
            // The pair length covers only the id and the value, 4 + 32 = 36 here, not the pair's
            // own 8-byte length field.
            block.putLong(4 + channelJson.length).putInt(0x71777777).put(channelJson);
            block.putLong(blockSize);
            // These two fixed longs are the 16 closing bytes counted into blockSize.
            block.putLong(0x20676953204b5041L).putLong(0x3234206b636f6c42L);
        }
        // The block sits between the entries and the end record, so with the test JSON the offset
        // is 64 + 76 = 140; no central directory bytes are written, only the end record follows.
        int centralDir = entries.length + (block == null ? 0 : block.capacity());
        ByteBuffer eocd = ByteBuffer.allocate(22).order(ByteOrder.LITTLE_ENDIAN);
        // Laid out as the 22-byte little-endian ZIP end-of-central-directory record: signature,
        // four zero shorts, a zero directory size, the offset, and a zero comment length.
        eocd.putInt(0x06054b50).putShort((short) 0).putShort((short) 0).putShort((short) 0)
                .putShort((short) 0).putInt(0).putInt(centralDir).putShort((short) 0);
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(entries);
            if (block != null) {
                out.write(block.array());
            }
            out.write(eocd.array());
        }
        return file;
    }

    @Test
    public void readsChannelAndExtrasFromSigningBlock() throws Exception {
        byte[] json = "{\"channel\":\"huawei\",\"batch\":\"7\"}".getBytes(StandardCharsets.UTF_8);
        ChannelInfo info = ChannelReader.get(apk(json));
        assertEquals("huawei", info.getChannel());
        assertEquals("7", info.getExtraInfo().get("batch"));
    }

    @Test
    public void apkWithoutSigningBlockHasNoChannel() throws Exception {
        assertNull(ChannelReader.get(apk(null)));
        // A path that was never created must also give null, not an exception.
        assertNull(ChannelReader.get(new File(folder.getRoot(), "missing.apk")));
    }
}
