/*
 * Loads the whole animation in the constructor: first the image, then the number stream, into
 * Frames that all share that image. Module rectangles go into a flat table of four ints each and
 * are copied into every piece that uses them. Frames therefore keep image regions rather than
 * module numbers. Any IO failure becomes an unchecked exception naming the path.
 */
package framework.animation;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Plays an animation. The resource path holds whole numbers, and "#" starts a comment to the end of
 * its line; the image is path + ".png". The numbers: the count of modules, then each module's x, y,
 * width, height in the image; the count of frames, then for each frame its count of pieces, each a
 * module and its x, y offset, and its count of collision areas, each an x, y, width, height offset.
 */
public class Playerr {

	public Frame[] frames;

	public Playerr(String path) {
		try {
			Image image = Image.createImage(path + ".png");
			InputStream in = getClass().getResourceAsStream(path);
			// Two modules make an 8-int table, and module m starts at index m * 4.
			int[] modules = new int[next(in) * 4];
			for (int i = 0; i < modules.length; i++) {
				modules[i] = next(in);
			}
			frames = new Frame[next(in)];
			for (int f = 0; f < frames.length; f++) {
				Frame frame = frames[f] = new Frame();
				frame.image = image;
				frame.pieces = new int[next(in) * 6];
				for (int i = 0; i < frame.pieces.length; i += 6) {
					// A piece that names module 1 copies modules[4..7] into pieces[i..i+3]; a
					// module number past the table makes arraycopy throw.
					System.arraycopy(modules, next(in) * 4, frame.pieces, i, 4);
					frame.pieces[i + 4] = next(in);
					frame.pieces[i + 5] = next(in);
				}
				frame.areas = new CollisionArea[next(in)];
				for (int i = 0; i < frame.areas.length; i++) {
					CollisionArea area = frame.areas[i] = new CollisionArea();
					area.x = next(in);
					area.y = next(in);
					area.width = next(in);
					area.height = next(in);
				}
			}
			in.close();
		} catch (IOException e) {
			throw new RuntimeException(path + ": " + e);
		}
	}

	/** Reads the next whole number, passing over white space and comments. */
	private static int next(InputStream in) throws IOException {
		int c = in.read();
		// Skips every byte up to space, and every line that starts with '#'; at the end of the
		// stream c stays -1.
		while (c != -1 && (c <= ' ' || c == '#')) {
			if (c == '#') {
				while (c != '\n' && c != -1) {
					c = in.read();
				}
			}
			c = in.read();
		}
		boolean minus = c == '-';
		if (minus) {
			c = in.read();
		}
		int n = 0;
		// The first non-digit ends the number and is consumed, so "-12 " gives -12.
		while (c >= '0' && c <= '9') {
			n = n * 10 + c - '0';
			c = in.read();
		}
		return minus ? -n : n;
	}

	public Frame getFrame(int n) {
		return frames[n];
	}

	/** Paints the first frame, the one the animation shows at rest. */
	public void paint(Graphics g, int x, int y) {
		frames[0].paintFrame(g, x, y);
	}
}
