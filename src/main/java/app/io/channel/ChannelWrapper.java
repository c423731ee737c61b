/*
 * Passes reads, open checks and closing straight to another readable channel, changing only how
 * read results below one are reported.
 */
package app.io.channel;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;

public class ChannelWrapper implements ReadableByteChannel {
    public ReadableByteChannel channel;

    public ChannelWrapper(ReadableByteChannel source) {
        channel = source;
    }

    @Override
    public void close() throws IOException {
        channel.close();
    }

    @Override
    public boolean isOpen() {
        return channel.isOpen();
    }

    @Override
    public int read(ByteBuffer byteBuffer) throws IOException {
        // End of stream (-1) comes back as 0, so callers never see an end-of-stream marker.
        int num = channel.read(byteBuffer);
        if (num > 0)
            return num;
        else
            return 0;
    }
}
