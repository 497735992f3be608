/*
 * Draws text from a single strip image in which every glyph has the same width, found by dividing
 * the strip's width by the number of characters in the glyph string. The three constructors differ
 * only in where the image and glyph string come from: passed in, an image path, or a base path
 * whose ".txt" resource holds the glyph string and ".png" the image. drawString upper-cases the
 * text and shifts the origin by the anchor flags. For each character it clips to one cell and
 * draws the whole strip shifted so that the matching glyph falls inside the cell.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class ImgFont {

	Image image;

	String text;

	int charWidth, charHeight;

	int hSpace;

	int fontVSpace = 2;

	public ImgFont(Image image, String text, int hSpace) {
		// Integer division drops any remainder, so a 263-pixel strip with 26 glyphs gives cells of
		// 10 pixels and the last 3 pixels are never shown.
		charWidth = image.getWidth() / text.length();
		charHeight = image.getHeight();
		this.image = image;
		this.text = text;
		this.hSpace = hSpace;
	}

	public ImgFont(String path, String text, int hSpace) {
		try {
			Image image = Image.createImage(path);
			charWidth = image.getWidth() / text.length();
			charHeight = image.getHeight();
			this.image = image;
			this.text = text;
			this.hSpace = hSpace;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public ImgFont(MIDlet midlet, String path, int hSpace) {
		try {
			StringBuffer str = new StringBuffer();
			DataInputStream in = new DataInputStream(midlet.getClass()
					.getResourceAsStream(path + ".txt"));
			int ch;
			while ((ch = in.read()) != -1)
				str.append((char) ch);
			in.close();
			text = new String(str);
			System.out.println("Text read from file:" + text);
			Image image = Image.createImage(path + ".png");
			charWidth = image.getWidth() / text.length();
			charHeight = image.getHeight();
			this.image = image;
			this.hSpace = hSpace;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setFontVSpace(int space) {
		fontVSpace = space;
	}

	public int stringWidth(String str) {
		// hSpace is counted after every character, the last one included, so "AB" with 8-pixel
		// cells and hSpace 1 measures 18.
		return str.length() * (charWidth + hSpace);
	}

	public int getHeight() {
		return charHeight + fontVSpace;
	}

	public void drawString(Graphics g, String string, int x, int y, int align) {
		char[] chars = string.toUpperCase().toCharArray();
		int drawX, drawY;
		drawX = x;
		drawY = y;
		// Measured on the original string, which has the same length as the upper-cased one, so
		// alignment matches what is drawn.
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
		for (int i = 0; i < chars.length; i++) {
			// A character missing from the glyph string gives -1, which pushes the strip one cell
			// to the right of the clip, so that cell is drawn blank.
			int index = text.indexOf(chars[i]);
			g.clipRect(drawX + i * (charWidth + hSpace), drawY, charWidth,
					charHeight);
			g.drawImage(image, drawX + i * (charWidth + hSpace) - index
					* charWidth, drawY, Graphics.LEFT | Graphics.TOP);
			// clipRect only narrows the clip, so the saved clip is restored before the next cell
			// is intersected.
			g.setClip(clipX, clipY, clipW, clipH);
		}
	}
}
