/*
 * Checks, under Robolectric, which of kinds 0 to 3 Utilities.getMedia gives for a link, and what
 * page getHTML builds around a YouTube link or around markup that is passed in.
 */
package com.bradenex.danacarvey.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void mediaKindsAndTheirHtml() {
        // Null and blank input both expect kind 0. The .MP4 case expects kind 3 even in upper
        // case, so the extension check must ignore case.
        assertEquals(0, Utilities.getMedia(null));
        assertEquals(0, Utilities.getMedia(" "));
        assertEquals(1, Utilities.getMedia("http://h/song.mp3"));
        assertEquals(2, Utilities.getMedia("https://youtu.be/xyz"));
        assertEquals(3, Utilities.getMedia("http://h/clip.MP4"));

        // With true, the watch link's v value must stop at the & before t, and the youtu.be path
        // must end up in the same embed form. With false, the given markup goes into a black body
        // with no margin.
        assertTrue(Utilities.getHTML("https://www.youtube.com/watch?v=abc&t=1", true).contains("youtube.com/embed/abc\""));
        assertTrue(Utilities.getHTML("https://youtu.be/xyz", true).contains("youtube.com/embed/xyz\""));
        assertTrue(Utilities.getHTML("<audio src=\"a.mp3\"></audio>", false).contains("<body style=\"margin:0;background:#000\"><audio"));
    }
}
