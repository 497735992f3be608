/*
 * Checks the two image fonts by drawing onto off-screen images and reading single pixels back.
 * ImgFont copies fixed-size cells from a sheet. ImgFontH takes each glyph's width from an array
 * and repaints opaque black pixels in a given colour. Sheets are built in memory, so the colour at
 * each pixel shows which cell was drawn, while unpainted pixels stay the white a new mutable image
 * starts with.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class ImgFontTest
{
    static final int WHITE = 0xFFFFFF, BLACK = 0x000000, RED = 0xFF0000, GREEN = 0x00FF00,
            BLUE = 0x0000FF, DARK_RED = 0x200000;

    @BeforeClass
    public static void startPhone() throws Exception
    {
        // Images need the emulator's device.
        TyphoonRidersMidletTest.start();
    }

    static int pixel(Image image, int x, int y)
    {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Drops the alpha byte so results compare with plain RGB constants.
        return rgb[0] & 0xFFFFFF;
    }

    /**
     * A sheet of "ABC" in 3x2 cells of red, green and blue.
     */
    static ImgFont cellFont()
    {
        // 9 by 2 pixels with columns 0-2 red, 3-5 green and 6-8 blue in both rows, so A, B and C
        // each get a 3 by 2 cell; the last argument adds 1 pixel after each glyph.
        int[] sheet = new int[9 * 2];
        for (int i = 0; i < sheet.length; i++)
            sheet[i] = 0xFF000000 | (i % 9 < 3 ? RED : i % 9 < 6 ? GREEN : BLUE);
        return new ImgFont(Image.createRGBImage(sheet, 9, 2, true), "ABC", 1);
    }

    @Test
    public void imgFontDrawsEachGlyphFromItsCellAndAdvancesOverUnknownCharacters()
    {
        Image screen = Image.createImage(40, 20);
        cellFont().drawString(screen.getGraphics(), "cXa", 10, 10, Graphics.LEFT | Graphics.TOP);
        // 'c' is drawn from the C cell at 10..12 and 13 is its gap. The unknown 'X' leaves 14..16
        // blank plus gap 17. 'a' draws the A cell from 18, with its gap at 21, and row 12 lies
        // below the 2-row glyph.
        assertEquals(BLUE, pixel(screen, 10, 10));
        assertEquals(BLUE, pixel(screen, 12, 11));
        assertEquals(WHITE, pixel(screen, 13, 10));
        assertEquals(WHITE, pixel(screen, 15, 10));
        assertEquals(RED, pixel(screen, 18, 10));
        assertEquals(RED, pixel(screen, 20, 11));
        assertEquals(WHITE, pixel(screen, 21, 10));
        assertEquals(WHITE, pixel(screen, 18, 12));
    }

    @Test
    public void imgFontAnchorsShiftByWidthAndHeight()
    {
        ImgFont font = cellFont();
        Image screen = Image.createImage(80, 60);
        Graphics g = screen.getGraphics();
        // "ABC" is 3 * (3 + 1) = 12 wide and 2 + fontVSpace 2 = 4 high
        font.drawString(g, "ABC", 40, 40, Graphics.RIGHT | Graphics.BOTTOM);
        // Right and bottom anchors put the top-left at 40 - 12 = 28, 40 - 4 = 36, so column 27
        // stays blank, C starts at 36 and row 38 is the vertical space.
        assertEquals(WHITE, pixel(screen, 27, 36));
        assertEquals(RED, pixel(screen, 28, 36));
        assertEquals(BLUE, pixel(screen, 36, 37));
        assertEquals(WHITE, pixel(screen, 28, 38));
        font.drawString(g, "AB", 60, 50, Graphics.HCENTER | Graphics.TOP);
        // "AB" is 8 wide, so centring at 60 starts it at 56 and puts B at 60.
        assertEquals(WHITE, pixel(screen, 55, 50));
        assertEquals(RED, pixel(screen, 56, 50));
        assertEquals(GREEN, pixel(screen, 60, 51));
    }

    @Test
    public void imgFontHRecolorsOnlyOpaqueBlackAndUsesEachGlyphsWidth()
    {
        // "A" is 2 wide: opaque black, half-transparent black; "B" is 3 wide: opaque dark red,
        // transparent, opaque black. The second row is opaque black.
        int[] sheet = {0xFF000000, 0x80000000, 0xFF000000 | DARK_RED, 0x00000000, 0xFF000000,
                0xFF000000, 0xFF000000, 0xFF000000, 0xFF000000, 0xFF000000};
        ImgFontH font = new ImgFontH(Image.createRGBImage(sheet, 5, 2, true), "AB", new int[] {2, 3}, 1);
        Image screen = Image.createImage(60, 40);
        Graphics g = screen.getGraphics();
        // no '?' and no space glyph: only hSpace is advanced
        font.drawString(g, "B?A", 10, 10, Graphics.LEFT | Graphics.TOP, GREEN);
        font.drawString(g, "A", 30, 10, Graphics.LEFT | Graphics.TOP);
        // In B at 10..12, dark red is kept, the transparent pixel shows white, and opaque black
        // turns green, as does the black second row. 13 is the gap and '?' moves on by 1, so A
        // starts at 15.
        assertEquals(DARK_RED, pixel(screen, 10, 10));
        assertEquals(WHITE, pixel(screen, 11, 10));
        assertEquals(GREEN, pixel(screen, 12, 10));
        assertEquals(GREEN, pixel(screen, 11, 11));
        assertEquals(WHITE, pixel(screen, 13, 10));
        assertEquals(WHITE, pixel(screen, 14, 10));
        assertEquals(GREEN, pixel(screen, 15, 10));
        // The half-transparent pixel is not recoloured: it matches the same pixel of the A drawn
        // at 30 with no colour, whose opaque black stays black.
        assertEquals(pixel(screen, 31, 10), pixel(screen, 16, 10));
        assertEquals(BLACK, pixel(screen, 30, 10));

        // "AB" is 2 + 3 + 2 * 1 = 7 wide and 2 + 2 high
        font.drawString(g, "AB", 50, 30, Graphics.RIGHT | Graphics.BOTTOM);
        // The top-left lands at 43, 26, so column 42 is outside, row 27 is the glyph's black
        // second row and row 28 is spacing.
        assertEquals(WHITE, pixel(screen, 42, 27));
        assertEquals(BLACK, pixel(screen, 43, 27));
        assertEquals(WHITE, pixel(screen, 43, 28));
    }
}
