/*
 * Converts an image file into a grayscale BMP. The file is loaded through the AWT Toolkit and
 * turned into a BufferedImage. Its pixels are then copied into an int array, where each pixel's
 * color channels are replaced by one weighted value. The array is rebuilt into an image through
 * MemoryImageSource and drawn into a one-byte-per-pixel gray image, which ImageIO writes to the
 * destination path. Any exception is printed rather than thrown, so a failed conversion leaves no
 * signal for the caller.
 */
package app.bitmap;

import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

abstract public class ImageGrayscale {

	/**
	 * An image that is already a BufferedImage is returned as is; any other image is painted into
	 * a new RGB BufferedImage of the same size.
	 */
	private static BufferedImage toBufferedImage(java.awt.Image image) {
		if (image instanceof BufferedImage) {
			return (BufferedImage) image;
		}

		// Wrapping in ImageIcon waits for the Toolkit image to finish loading, so the width and
		// height read below are real values.
		image = new ImageIcon(image).getImage();
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		BufferedImage bufferedImage = null;
		try {
			GraphicsDevice gs = ge.getDefaultScreenDevice();
			GraphicsConfiguration gc = gs.getDefaultConfiguration();
			bufferedImage = gc.createCompatibleImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_RGB);

			if (bufferedImage == null) {
				bufferedImage = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_RGB);
			}

			Graphics g = bufferedImage.createGraphics();
			g.drawImage(image, 0, 0, null);
			g.dispose();

		} catch (Exception e) {
			e.printStackTrace();
			bufferedImage = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_RGB);
			Graphics g = bufferedImage.createGraphics();
			g.drawImage(image, 0, 0, null);
			g.dispose();
		}

		return bufferedImage;
	}

	public static void saveGrayscale(String src, String dst) {
		try {
			java.awt.Image image = Toolkit.getDefaultToolkit().getImage(src);
			BufferedImage bufferedImage = toBufferedImage(image);

			int height = bufferedImage.getHeight();
			int width = bufferedImage.getWidth();

			// Pixels are stored row by row, so the pixel at (x, y) sits at y * width + x.
			int[] pixels = new int[width * height];
			PixelGrabber pg = new PixelGrabber(bufferedImage, 0, 0, width, height, pixels, 0, width);
			pg.grabPixels();

			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					int pos = y * width + x;
					// Each channel is scaled separately with integer division, red taking 80
					// percent and green and blue 10 each; red 200, green 100, blue 50 gives 160 +
					// 10 + 5 = 175.
					int avg = ((pixels[pos] >> 16 & 0xff) * 80 / 100 + (pixels[pos] >> 8 & 0xff) * 10 / 100 + (pixels[pos] & 0xff) * 10 / 100);
					// The same value goes into all three channels, with full opacity.
					pixels[pos] = 0xff000000 | (avg << 16) | (avg << 8) | avg;
				}
			}

			MemoryImageSource mis = new MemoryImageSource(width, height, pixels, 0, width);

			image = Toolkit.getDefaultToolkit().createImage(mis);
			bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
			Graphics g = bufferedImage.createGraphics();
			g.drawImage(image, 0, 0, null);
			g.dispose();

			ImageIO.write(bufferedImage, "BMP", new File(dst));
			bufferedImage.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
