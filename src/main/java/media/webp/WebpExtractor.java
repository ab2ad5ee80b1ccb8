/*
 * Adapts a WebpReader to the Extractor interface. Only sniff works on its own, checking the
 * container header; init, seek and read are handed to the one reader made in the constructor.
 */
package media.webp;

import java.io.IOException;

import extractor.ExtractorInput;
import extractor.Extractor;
import extractor.ExtractorOutput;
import extractor.PositionHolder;
import extractor.WebpReader;
import extractor.ExtractorUtil;

import util.ParsableByteArray;

public final class WebpExtractor implements Extractor {

    public final WebpReader reader;
    /**
     * This one four-byte buffer is reused for both header checks in sniff.
     */
    public final ParsableByteArray scratch = new ParsableByteArray(4);

    public WebpExtractor() {
        reader = new WebpReader(-1, -1, "image/webp");
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        // Expects a "RIFF" header followed, after the size field, by the "WEBP" form type.
        scratch.reset(4);
        input.peekFully(scratch.getData(), 0, 4);
        // Any other first four bytes rejects the input at once, without peeking any further.
        if (scratch.readUnsignedInt() != 1380533830L) {
            return false;
        }
        // Skips the four bytes that follow the first tag, so the second peek reads the next four
        // bytes.
        input.advancePeekPosition(4);
        scratch.reset(4);
        input.peekFully(scratch.getData(), 0, 4);
        return scratch.readUnsignedInt() == 1464156752L;
    }

    @Override
    public void init(ExtractorOutput output) {
        reader.init(output);
    }

    @Override
    public void seek(long position, long timeUs) {
        reader.seek(position, timeUs);
    }

    @Override
    public void release() {
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        return reader.read(input, seekPosition);
    }

    @Override
    public Extractor getUnwrappedExtractor() {
        return ExtractorUtil.unwrap(this);
    }
}
