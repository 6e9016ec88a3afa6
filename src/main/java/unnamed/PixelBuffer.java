/*
 * Holds packed 32-bit pixels and writes into them. fillRect fills a rectangle with one colour.
 * drawPaint fills one horizontal span by the Gradient's mode: a flat colour, a linear or radial
 * table lookup, or a texture sample through the inverse transform. Each pixel is blended with the
 * existing value by alpha.
 */
package unnamed;

public final class PixelBuffer {
	public int width;
	public int height;
	public int area;
	public int[] pixels;
	/**
	 * drawPaint writes at offset + colStart; y is used only for gradient coordinates.
	 */
	public int offset;
	private IntPoint scratch = new IntPoint();

	public PixelBuffer(int widthIn, int heightIn) {
		this.width = widthIn;
		this.height = heightIn;
		this.area = this.width * this.height;
		this.pixels = new int[this.area];
	}

	public final void fillRect(int color, Rect rect) {
		// The right and bottom edges are exclusive, and the rectangle must lie inside the buffer;
		// left 2, right 5 fills columns 2, 3 and 4.
		int width = rect.right - rect.left;
		int height = rect.bottom - rect.top;
		int pos = rect.top * this.width;
		int offset = pos + rect.left;
		int[] pixels = this.pixels;

		while (height-- > 0) {
			int i = width;
			int x = offset;

			while (i-- > 0) {
				pixels[x++] = color;
			}

			// Moving by the buffer width steps down one row.
			offset += this.width;
		}
	}

	public final void drawPaint(Gradient paint, int alpha, int colStart, int colEnd, int y) {
		int count = colEnd - colStart;
		int[] pixels = this.pixels;
		int offset = colStart + this.offset;
		// Modes 1 to 4 scale this span alpha afresh by each pixel's colour alpha.
		int spanAlpha = alpha;

		switch (paint.mode) {
		case 0:
			// In mode 0 the paint's color field holds the ARGB colour itself.
			int color = paint.color;
			int colorAlpha = color >>> 24 & 255;
			// A colour alpha below 255 scales the span alpha; 255 with a colour alpha of 128 gives
			// 255*128>>8 = 127.
			if (colorAlpha != 255) {
				alpha = alpha * colorAlpha >> 8;
			}

			if (alpha == 255) {
				while (count-- > 0) {
					pixels[offset++] = color;
				}
			} else if (alpha != 0) {
				while (count-- > 0) {
					int dst = pixels[offset];
					// A zero destination pixel takes the colour with the blend alpha as its own
					// alpha instead of being mixed.
					if (dst == 0) {
						pixels[offset] = alpha << 24 | color & 16777215;
					} else {
						int dstRed = dst >> 16 & 255;
						int dstGreen = dst >> 8 & 255;
						int dstBlue = dst & 255;
						// Each channel moves from the destination toward the source by alpha/256,
						// rounded; destination 100, source 200 and alpha 128 give 100 +
						// ((100*128+128)>>8) = 150.
						int red = (color >> 16 & 255) - dstRed;
						red = dstRed + ((red * alpha + 128) >> 8);
						int green = (color >> 8 & 255) - dstGreen;
						green = dstGreen 	+ ((green * alpha + 128) >> 8);
						int blue = (color & 255) - dstBlue;
						blue = dstBlue + ((blue * alpha + 128) >> 8);
						// Blended pixels are always stored fully opaque.
						pixels[offset] = -16777216 | red << 16 | green << 8 | blue;
					}

					++offset;
				}
			}
			break;
		case 1:
			int col = 0;
			while (count-- > 0) {
				// Shift binds more loosely than +, so this is (colStart + col) << 8, which puts
				// the pixel into 8-bit fixed point before the transform.
				this.scratch.xPos = colStart + col << 8;
				this.scratch.yPos = y << 8;
				paint.transform.transformPoint(this.scratch);
				int gradientIdx = paint.projectLinear(this.scratch.xPos,
						this.scratch.yPos);
				color = paint.table[gradientIdx];
				colorAlpha = color >>> 24 & 255;
				alpha = spanAlpha;
				if (colorAlpha != 255) {
					alpha = alpha * colorAlpha >> 8;
				}

				// pushColor
				if (alpha == 255) {
					pixels[offset] = color;
				} else {
					int dst = pixels[offset];
					int dstRed = dst >> 16 & 255;
					int dstGreen = dst >> 8 & 255;
					int dstBlue = dst & 255;
					int red = (color >> 16 & 255) - dstRed;
					red = dstRed + ((red * alpha + 128) >> 8);
					int green = (color >> 8 & 255) - dstGreen;
					green = dstGreen + ((green * alpha + 128) >> 8);
					int blue = (color & 255) - dstBlue;
					blue = dstBlue 	+ ((blue * alpha + 128) >> 8);
					pixels[offset] = -16777216 | red << 16 | green << 8| blue;
				}

				++col;
				++offset;
			}
			break;
		case 2:
			col = 0;
			while (count-- > 0) {
				this.scratch.xPos = colStart + col << 8;
				this.scratch.yPos = y << 8;
				paint.transform.transformPoint(this.scratch);
				int gradientIdx = paint.projectRadial(this.scratch.xPos,
						this.scratch.yPos);
				color = paint.table[gradientIdx];
				colorAlpha = color >>> 24 & 255;
				alpha = spanAlpha;
				if (colorAlpha != 255) {
					alpha = alpha * colorAlpha >> 8;
				}

				// pushColor
				if (alpha == 255) {
					pixels[offset] = color;
				} else {
					int dst = pixels[offset];
					int dstRed = dst >> 16 & 255;
					int dstGreen = dst >> 8 & 255;
					int dstBlue = dst & 255;
					int red = (color >> 16 & 255) - dstRed;
					red = dstRed + ((red * alpha + 128) >> 8);
					int green = (color >> 8 & 255) - dstGreen;
					green = dstGreen 	+ ((green * alpha + 128) >> 8);
					int blue = (color & 255) - dstBlue;
					blue = dstBlue + ((blue * alpha + 128) >> 8);
					pixels[offset] = -16777216 | red << 16 | green << 8 | blue;
				}

				++col;
				++offset;
			}
			break;
		case 3:
		case 4:
			col = 0;
			// Modes 3 and 4 map each pixel back through the inverse transform and sample the
			// texture at the whole-pixel position. Mode 3 passes true as the last argument.
			Affine inverse = paint.inverseTransform;

			while (count-- > 0) {
				this.scratch.xPos = colStart + col << 8;
				this.scratch.yPos = y << 8;
				inverse.transformPoint(this.scratch);
				// The shift by 8 drops the fraction from the fixed-point coordinates.
				color = paint.texture.getCell(this.scratch.xPos >> 8, this.scratch.yPos >> 8, paint.mode == 3);
				colorAlpha = color >>> 24 & 255;
				alpha = spanAlpha;
				if (colorAlpha != 255) {
					alpha = alpha * colorAlpha >> 8;
				}

				// pushColor
				if (alpha == 255) {
					pixels[offset] = color;
				} else if (alpha != 0) {
					int dst = pixels[offset];
					if (dst == 0) {
						pixels[offset] = alpha << 24| color & 16777215;
					} else {
						int dstRed = dst >> 16 & 255;
						int dstGreen = dst >> 8 & 255;
						int dstBlue = dst & 255;
						int red = (color >> 16 & 255) - dstRed;
						red = dstRed + ((red * alpha + 128) >> 8);
						int green = (color >> 8 & 255) - dstGreen;
						green = dstGreen + ((green * alpha + 128) >> 8);
						int blue = (color & 255) - dstBlue;
						blue = dstBlue + ((blue * alpha + 128) >> 8);
						pixels[offset] = -16777216 | red << 16 | green << 8 | blue;
					}
				}

				++col;
				++offset;
			}
		}

	}

}
