// Stand-in drawing for the chart rendering engines that are not here (com.ibm.vis, com.ibm.rave, com.ibm.vipr): plain bars, lines and map areas drawn from the data given, with the hit areas of what was drawn.
package stubs.charts;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public final class ChartPainter {

	/** One drawn shape: its kind (element, axis, legend), the outline in pixels and the data rows it shows. */
	public static final class Area {
		public final String type;
		public final String subType;
		public final double[][] points;
		public final int row;
		public final String label;

		Area(String type, String subType, double[][] points, int row, String label) {
			this.type = type;
			this.subType = subType;
			this.points = points;
			this.row = row;
			this.label = label;
		}
	}

	/** A map region: its name, the value it shows (may be null) and its rings in longitude/latitude. */
	public static final class Region {
		public final String name;
		public final Double value;
		public final int row;
		public final List<double[][]> rings;

		public Region(String name, Double value, int row, List<double[][]> rings) {
			this.name = name;
			this.value = value;
			this.row = row;
			this.rings = rings;
		}
	}

	private static final Color[] PALETTE = { new Color(0x1f77b4), new Color(0xff7f0e), new Color(0x2ca02c), new Color(0xd62728),
			new Color(0x9467bd), new Color(0x8c564b) };
	private static final int MARGIN = 40;

	private final BufferedImage image;
	private final List<Area> areas = new ArrayList<Area>();
	private List<Color> palette = new ArrayList<Color>();
	private double scaleMin = Double.NaN;
	private double scaleMax = Double.NaN;

	public ChartPainter(int width, int height) {
		image = new BufferedImage(Math.max(width, 2 * MARGIN + 10), Math.max(height, 2 * MARGIN + 10), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = graphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.dispose();
		for (Color c : PALETTE) {
			palette.add(c);
		}
	}

	/** Colours to fill with, in order; null or empty keeps the default ones. */
	public void setPalette(List<Color> colors) {
		if (colors != null && !colors.isEmpty()) {
			palette = new ArrayList<Color>(colors);
		}
	}

	public BufferedImage getImage() {
		return image;
	}

	public List<Area> getAreas() {
		return areas;
	}

	public void writePng(OutputStream out) throws IOException {
		ImageIO.write(image, "png", out);
	}

	private Graphics2D graphics() {
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 11));
		return g;
	}

	/**
	 * Draws a "bar" (vertical bars) or "line" chart of one value per category, labels under the
	 * axis and each value's text over its mark.
	 */
	public void paintCategories(String kind, String title, List<String> categories, List<Double> values, List<String> valueTexts,
			List<Integer> rows) {
		if (!"bar".equals(kind) && !"line".equals(kind)) {
			throw new IllegalArgumentException("Unknown chart type: " + kind);
		}
		Graphics2D g = graphics();
		int w = image.getWidth();
		int h = image.getHeight();
		double max = 0;
		double min = 0;
		for (Double v : values) {
			if (v != null) {
				max = Math.max(max, v);
				min = Math.min(min, v);
			}
		}
		if (max == min) {
			max = min + 1;
		}
		scaleMin = min;
		scaleMax = max;
		double plotW = w - 2.0 * MARGIN;
		double plotH = h - 2.0 * MARGIN;
		double zeroY = MARGIN + plotH * max / (max - min);
		g.setColor(Color.BLACK);
		if (title != null) {
			g.drawString(title, MARGIN, MARGIN / 2 + 5);
		}
		g.drawLine(MARGIN, (int) zeroY, w - MARGIN, (int) zeroY);
		g.drawLine(MARGIN, MARGIN, MARGIN, h - MARGIN);
		int n = Math.max(1, values.size());
		double slot = plotW / n;
		Path2D line = new Path2D.Double();
		for (int i = 0; i < values.size(); i++) {
			Double v = values.get(i);
			double x = MARGIN + i * slot;
			int row = rows != null ? rows.get(i) : i;
			String label = i < categories.size() ? categories.get(i) : "";
			g.setColor(Color.BLACK);
			g.drawString(label, (int) (x + 2), h - MARGIN + 14);
			areas.add(new Area("axis", "mark", rect(x, h - MARGIN, slot, 16), -1, label));
			if (v == null) {
				continue;
			}
			double y = MARGIN + plotH * (max - v) / (max - min);
			g.setColor(palette.get(0));
			double[][] outline;
			if ("bar".equals(kind)) {
				double top = Math.min(y, zeroY);
				outline = rect(x + slot * 0.15, top, slot * 0.7, Math.abs(zeroY - y));
				g.fill(path(outline));
			} else {
				double cx = x + slot / 2;
				if (line.getCurrentPoint() == null) {
					line.moveTo(cx, y);
				} else {
					line.lineTo(cx, y);
				}
				outline = rect(cx - 4, y - 4, 8, 8);
				g.fill(path(outline));
			}
			areas.add(new Area("element", "main", outline, row, label));
			if (valueTexts != null && valueTexts.get(i) != null) {
				g.setColor(Color.DARK_GRAY);
				g.drawString(valueTexts.get(i), (int) (x + slot * 0.15), (int) Math.min(y, zeroY) - 3);
			}
		}
		if ("line".equals(kind)) {
			g.setColor(palette.get(0));
			g.setStroke(new BasicStroke(2));
			g.draw(line);
		}
		g.dispose();
	}

	/** Draws a horizontal line at a value of the last category chart's scale, with its caption. */
	public void paintBaseline(double value, Color color, float width, int[] dash, String caption) {
		if (Double.isNaN(scaleMin) || value < scaleMin || value > scaleMax) {
			return;
		}
		Graphics2D g = graphics();
		double y = MARGIN + (image.getHeight() - 2.0 * MARGIN) * (scaleMax - value) / (scaleMax - scaleMin);
		float[] pattern = null;
		if (dash != null && dash.length > 0) {
			pattern = new float[dash.length];
			for (int i = 0; i < dash.length; i++) {
				pattern[i] = dash[i];
			}
		}
		g.setColor(color != null ? color : Color.RED);
		g.setStroke(new BasicStroke(width > 0 ? width : 1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, pattern, 0));
		g.drawLine(MARGIN, (int) y, image.getWidth() - MARGIN, (int) y);
		if (caption != null) {
			g.drawString(caption, image.getWidth() - MARGIN - g.getFontMetrics().stringWidth(caption), (int) y - 3);
		}
		g.dispose();
	}

	/**
	 * Draws the regions, projected plainly (longitude right, latitude up) to fit the image; regions
	 * with a value are shaded from light to dark by it.
	 */
	public void paintRegions(String title, List<Region> regions) {
		double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		double minV = Double.MAX_VALUE, maxV = -Double.MAX_VALUE;
		for (Region r : regions) {
			for (double[][] ring : r.rings) {
				for (double[] p : ring) {
					minX = Math.min(minX, p[0]);
					maxX = Math.max(maxX, p[0]);
					minY = Math.min(minY, p[1]);
					maxY = Math.max(maxY, p[1]);
				}
			}
			if (r.value != null) {
				minV = Math.min(minV, r.value);
				maxV = Math.max(maxV, r.value);
			}
		}
		Graphics2D g = graphics();
		g.setColor(Color.BLACK);
		if (title != null) {
			g.drawString(title, MARGIN, MARGIN / 2 + 5);
		}
		if (regions.isEmpty()) {
			g.dispose();
			return;
		}
		double plotW = image.getWidth() - 2.0 * MARGIN;
		double plotH = image.getHeight() - 2.0 * MARGIN;
		double scale = Math.min(plotW / Math.max(maxX - minX, 1e-9), plotH / Math.max(maxY - minY, 1e-9));
		Color base = palette.get(0);
		for (Region r : regions) {
			float shade = 0.3f;
			if (r.value != null && maxV > minV) {
				shade = (float) (0.3 + 0.7 * (r.value - minV) / (maxV - minV));
			} else if (r.value != null) {
				shade = 1f;
			}
			Color fill = r.value == null ? Color.LIGHT_GRAY
					: new Color(255 - (int) ((255 - base.getRed()) * shade), 255 - (int) ((255 - base.getGreen()) * shade),
							255 - (int) ((255 - base.getBlue()) * shade));
			for (double[][] ring : r.rings) {
				double[][] px = new double[ring.length][];
				for (int i = 0; i < ring.length; i++) {
					px[i] = new double[] { MARGIN + (ring[i][0] - minX) * scale, MARGIN + (maxY - ring[i][1]) * scale };
				}
				g.setColor(fill);
				g.fill(path(px));
				g.setColor(Color.DARK_GRAY);
				g.draw(path(px));
				areas.add(new Area("element", "main", px, r.row, r.name));
			}
		}
		g.dispose();
	}

	private static double[][] rect(double x, double y, double w, double h) {
		return new double[][] { { x, y }, { x + w, y }, { x + w, y + h }, { x, y + h } };
	}

	private static Path2D path(double[][] points) {
		Path2D p = new Path2D.Double();
		for (int i = 0; i < points.length; i++) {
			if (i == 0) {
				p.moveTo(points[i][0], points[i][1]);
			} else {
				p.lineTo(points[i][0], points[i][1]);
			}
		}
		p.closePath();
		return p;
	}

	/** "#rrggbb" or "#rgb" to a colour; null for anything else. */
	public static Color parseColor(String text) {
		if (text == null || !text.startsWith("#")) {
			return null;
		}
		String hex = text.substring(1);
		if (hex.length() == 3) {
			hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2);
		}
		try {
			return hex.length() == 6 ? new Color(Integer.parseInt(hex, 16)) : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
