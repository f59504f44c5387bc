/*
 * Checks that ContentFileParser.parseStickerPacks gives an empty pack list for a stream holding
 * only the text null and a newline.
 */
package com.dornedor.revengers.sticker.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
public class ContentFileParserTest {

    @Test
    public void failedDownloadTextNullReadsAsNoPacks() throws Exception {
        // The input is the JSON literal null; the list that comes back must be non-null and have
        // no packs, or the assertion fails.
        assertTrue(ContentFileParser.parseStickerPacks(new ByteArrayInputStream("null\n".getBytes())).isEmpty());
    }
}
