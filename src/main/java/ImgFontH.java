/*
 * Draws text from a strip image whose glyphs have individual widths and sit side by side in
 * glyph-string order. setCharWidths turns the width list into start offsets within the strip, and
 * drawString clips to each glyph's width and shifts the strip by its offset. Images are cached in
 * a Hashtable keyed by color: key 0 holds the loaded strip, and getImage builds a recolored copy
 * the first time another color is asked for. stringWidth and drawString share the same rules, so
 * measured and drawn widths agree. A character without a glyph falls back to the space glyph, and
 * failing that advances by hSpace alone.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Bitmap font with a width per character.
 *      drawString(G, String, X, Y, align_flags) - align_flags are Graphics
 *      anchor constants; an extra color argument recolors the black pixels.
 *      ImgFontH(Image, String text, charWidths[], hSpace) ImgFontH(String
 *      path, String text, charWidths[], hSpace) ImgFontH(MIDlet, String Path,
 *      charWidths[], hSpace) -- Path to font files (without extension)
 */
public class ImgFontH {
	/**
	 * Keys are Integer colors, values the strip drawn in that color; created lazily by setImage.
	 */
	Hashtable images;

	String text;

	int charHeight;

	int hSpace;

	int fontVSpace = 2;

	private int[] charWidths;

	private int[] charPos;

	static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);

	public ImgFontH(Image image, String text, int[] charWidths, int hSpace) {
		// Called before the try so charWidths and charPos are set even if loading the image fails.
		setCharWidths(charWidths);
		charHeight = image.getHeight();
		setImage(image);
		this.text = text;
		this.hSpace = hSpace;
	}

	public ImgFontH(String path, String text, int[] charWidths, int hSpace) {
		setCharWidths(charWidths);
		try {
			Image image = Image.createImage(path);
			charHeight = image.getHeight();
			setImage(image);
			this.text = text;
			this.hSpace = hSpace;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public ImgFontH(MIDlet midlet, String path, int[] charWidths, int hSpace) {
		setCharWidths(charWidths);
		try {
			StringBuffer str = new StringBuffer();
			DataInputStream in = new DataInputStream(midlet.getClass()
					.getResourceAsStream(path + ".txt"));
			int ch;
			while ((ch = in.read()) != -1)
				str.append((char) ch);
			in.close();
			text = new String(str);
			Image image = Image.createImage(path + ".png");
			charHeight = image.getHeight();
			setImage(image);
			this.hSpace = hSpace;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void setImage(Image image) {
		setImage(image, 0);
	}

	private void setImage(Image image, int color) {
		if (images == null)
			images = new Hashtable();
		images.put(new Integer(color), image);
	}

	private Image getImage(int color) {
		Image image = (Image) images.get(new Integer(color));
		// Color 0 returns the stored strip unchanged, so asking for black never builds a copy.
		if ((image == null) && (color != 0)) {
			image = getImage(0);
			int width = image.getWidth();
			int height = image.getHeight();
			int[] arr = new int[width * height];
			image.getRGB(arr, 0, width, 0, 0, width, height);
			for (int i = 0; i < arr.length; i++) {
				// Only fully opaque pure-black pixels are replaced; any other pixel, including
				// partly transparent ones, keeps its value.
				if (arr[i] == (0xff << 24 | 0x000000)) {
					// The alpha byte is forced to 0xff, so the recolored pixels stay opaque
					// whatever high bits the color argument carries.
					arr[i] = (0xff << 24 | color);
				}
			}
			// The last argument keeps the alpha channel, so transparent background pixels stay
			// transparent in the copy.
			image = Image.createRGBImage(arr, width, height, true);
			// Caching the copy means the per-pixel pass runs only once for each color.
			setImage(image, color);
		}
		return image;
	}

	private void setCharWidths(int[] charWidths) {
		this.charWidths = charWidths;
		// charPos holds running sums of the widths before each glyph: widths {5, 3, 6} give
		// offsets {0, 5, 8}.
		charPos = new int[this.charWidths.length];
		for (int i = 0; i < charPos.length; i++) {
			if (i == 0)
				charPos[i] = 0;
			else
				charPos[i] = charPos[i - 1] + this.charWidths[i - 1];
		}
	}

	public void setFontVSpace(int space) {
		fontVSpace = space;
	}

	public int stringWidth(String str) {
		int len = 0;
		char[] ch = str.toCharArray();
		for (int i = 0; i < ch.length; i++) {
			int index = text.indexOf(ch[i]);
			if (index == -1)
				index = text.indexOf(' ');
			// Glyph-string characters beyond the end of charWidths have no width and add only
			// hSpace.
			if ((index >= 0) && (index < charWidths.length))
				len += charWidths[index];
		}
		// hSpace is added once per character, including characters that have no glyph.
		return len + (ch.length * hSpace);
	}

	public int getHeight() {
		return charHeight + fontVSpace;
	}

	public void drawString(Graphics g, String string, int x, int y, int align) {
		this.drawString(g, string, x, y, align, 0);
	}

	public void drawString(Graphics g, String string, int x, int y, int align,
			int color) {
		// Builds or fetches the recolored strip before any drawing, so the first use of a new
		// color costs a full-image pass.
		Image image = getImage(color);

		char[] chars = string.toCharArray();
		int drawX, drawY;
		drawX = x;
		drawY = y;
		int width = stringWidth(string);
		if ((align & Graphics.LEFT) != Graphics.LEFT) {
			if ((align & Graphics.RIGHT) == Graphics.RIGHT) {
				drawX -= width;
			} else if ((align & Graphics.HCENTER) == Graphics.HCENTER) {
				drawX -= width / 2;
			}
		}
		if ((align & Graphics.TOP) != Graphics.TOP) {
			if ((align & Graphics.BOTTOM) == Graphics.BOTTOM) {
				drawY -= getHeight();
			}
		}

		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		int offset = 0;
		for (int i = 0; i < chars.length; i++) {
			int index = text.indexOf(chars[i]);
			if (index == -1)
				index = text.indexOf(' ');
			// no glyph available: advance like stringWidth does
			if ((index < 0) || (index >= charWidths.length)) {
				// Keeps this loop in step with stringWidth, which also adds only hSpace here.
				offset += hSpace;
				continue;
			}
			g.clipRect(drawX + offset, drawY, charWidths[index], charHeight);
			// Shifting left by charPos[index] places glyph index at the current pen position
			// inside the clip.
			g
					.drawImage(image, drawX + offset - charPos[index], drawY,
							Graphics.LEFT | Graphics.TOP);
			offset += charWidths[index] + hSpace;
			// Restored each time because clipRect intersects with the current clip.
			g.setClip(clipX, clipY, clipW, clipH);
		}
	}
}
