// Stand-in for the visualisation platform runtime (com.ibm.vipr): one visualisation; draws the categories and values of its first data set as bars or a line.
package com.ibm.vipr;

import com.ibm.vida.vizbundles.extensions.decorations.lines.BaseLine;
import com.ibm.vida.vizbundles.extensions.decorations.lines.BaseLinePositionTypes;
import com.ibm.vipr.api.ICatPaletteResolver;
import com.ibm.vipr.api.IColor;
import com.ibm.vipr.api.IHostAPI;
import com.ibm.vipr.api.IImageMapEntry;
import com.ibm.vipr.api.IPoint;
import com.ibm.vipr.api.IRenderOperation;
import com.ibm.vipr.api.IVisualizationImage;
import com.ibm.vipr.api.IVizBundle;
import com.ibm.vipr.api.IVizService;
import com.ibm.vipr.api.IVizServiceNotification;
import com.ibm.vipr.data.FormatKind;
import com.ibm.vipr.data.ICatDataItem;
import com.ibm.vipr.data.IDataItem;
import com.ibm.vipr.data.IDataPoint;
import com.ibm.vipr.data.IDataSet;
import com.ibm.vipr.data.ISlotMapping;
import com.ibm.vipr.data.ITuple;
import com.ibm.vipr.data.IVIPRData;
import com.ibm.vipr.data.IVIPRDataNode;
import com.ibm.vipr.data.IValue;
import com.ibm.vipr.data.ValueType;
import com.ibm.vipr.info.IInfo;
import com.ibm.vipr.info.ITupleInfo;
import com.ibm.vipr.property.IVizProperties;
import com.ibm.vipr.property.PropertyType;
import com.ibm.vipr.renderingservice.api.IRenderSurface;
import com.ibm.vipr.util.Color;
import com.ibm.vipr.vizdef.DataSetDef;
import com.ibm.vipr.vizdef.SlotRef;
import com.ibm.vipr.vizdef.SlotType;
import com.ibm.vipr.vizdef.UserConfig;
import com.ibm.vipr.vizdef.VizDef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import stubs.charts.ChartPainter;

final class VizService implements IVizService {

	private final VizDef def;
	private final IRenderSurface surface;
	private final IHostAPI host;
	private final VizProperties properties;
	private IVIPRData data;
	private ISlotMapping mapping;
	private boolean destroyed;

	VizService(String id, VizDef def, UserConfig config, IRenderSurface surface, IHostAPI host) {
		this.def = def;
		this.surface = surface;
		this.host = host;
		this.properties = new VizProperties(def.properties, config);
	}

	@Override
	public IVizBundle getVizBundle() {
		return new IVizBundle() {
			@Override
			public VizDef getVizDef() {
				return def;
			}
		};
	}

	@Override
	public void setData(IVIPRData data, ISlotMapping mapping) {
		this.data = data;
		this.mapping = mapping;
	}

	@Override
	public IVizProperties getProperties() {
		return properties;
	}

	@Override
	public void destroy() {
		destroyed = true;
	}

	/**
	 * The first data set: the data item of its first categorical slot gives the labels, the one of
	 * its first continuous slot the values (and their captions); the categorical palette property
	 * gives the colour. Points without a value are left out and reported to the host.
	 */
	@Override
	public CompletableFuture<IRenderOperation> render() {
		CompletableFuture<IRenderOperation> result = new CompletableFuture<IRenderOperation>();
		try {
			if (destroyed) {
				throw new IllegalStateException("The visualisation was destroyed");
			}
			ChartPainter painter = new ChartPainter(surface.getWidth(), surface.getHeight());
			List<IDataPoint> points = new ArrayList<IDataPoint>();
			List<String> labels = new ArrayList<String>();
			List<Double> values = new ArrayList<Double>();
			List<String> texts = new ArrayList<String>();
			String title = null;
			List<BaseLine> baselines = Collections.emptyList();
			if (data != null && !def.dataSets.isEmpty()) {
				IDataSet set = data.getDataSetAt(0);
				DataSetDef setDef = def.dataSets.get(0);
				int cat = itemFor(setDef, SlotType.Cat, set);
				int cont = itemFor(setDef, SlotType.Cont, set);
				int missing = 0;
				if (cont >= 0 && set.getDataItem(cont) instanceof com.ibm.vipr.data.IContDataItem) {
					com.ibm.vipr.data.IContDataItem item = (com.ibm.vipr.data.IContDataItem) set.getDataItem(cont);
					title = item.getItemClass() == null ? null : item.getItemClass().getCaption(FormatKind.Label);
					baselines = baselines(item);
				}
				for (IDataPoint point : set.getDataPoints()) {
					IValue value = cont >= 0 ? point.getValue(cont) : null;
					if (value == null || value.getValueType() == ValueType.Missing || !(value.getValue() instanceof Number)) {
						missing++;
						continue;
					}
					points.add(point);
					labels.add(label(set, cat, point));
					values.add(((Number) value.getValue()).doubleValue());
					texts.add(value.getCaption(FormatKind.Label));
				}
				if (missing > 0) {
					host.notify(notification("missingValues", "warning", missing + " data points have no value and are not shown."));
				}
			}
			VizProperties.Property palette = properties.find(PropertyType.Palette);
			if (palette != null && palette.getValue() instanceof ICatPaletteResolver) {
				IColor color = ((ICatPaletteResolver) palette.getValue()).getColor(tupleInfo(0), null, 0);
				if (color != null) {
					painter.setPalette(Collections.singletonList(Color.toRSColor(color)));
				}
			}
			painter.paintCategories(def.chart, title, labels, values, texts, null);
			for (BaseLine b : baselines) {
				if (b.getPositionType() == BaseLinePositionTypes.DATA_VALUE) {
					painter.paintBaseline(b.getPosition(), b.getColor(), b.getLineWidth() == null ? 1f : (float) b.getLineWidth().getPixels(),
							b.getDashStyle(), b.getCaption());
				}
			}
			final IVisualizationImage image = image(painter, points);
			result.complete(new IRenderOperation() {
				@Override
				public Object getData() {
					return image;
				}
			});
		} catch (RuntimeException e) {
			result.completeExceptionally(e);
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private static List<BaseLine> baselines(IDataItem item) {
		if (item.hasDecoration("baseLines") && item.getDecoration("baseLines") instanceof List) {
			return (List<BaseLine>) item.getDecoration("baseLines");
		}
		return Collections.emptyList();
	}

	private int itemFor(DataSetDef setDef, SlotType type, IDataSet set) {
		for (SlotRef slot : setDef.slots) {
			if (slot.type == type && mapping != null && mapping.getDataSetMapping(0) != null) {
				List<Integer> items = mapping.getDataSetMapping(0).getDataItemsFor(slot);
				if (items != null && !items.isEmpty() && items.get(0) < set.getDataItemCount()) {
					return items.get(0);
				}
			}
		}
		return -1;
	}

	private static String label(IDataSet set, int cat, IDataPoint point) {
		if (cat < 0 || !(set.getDataItem(cat) instanceof ICatDataItem)) {
			return "";
		}
		ICatDataItem item = (ICatDataItem) set.getDataItem(cat);
		int t = point.getTupleIndex(cat);
		if (t < 0 || t >= item.getTupleCount()) {
			return "";
		}
		ITuple tuple = item.getTuple(t);
		StringBuilder label = new StringBuilder();
		for (int i = 0; i < tuple.getItemCount(); i++) {
			String caption = tuple.getItem(i).getCaption(FormatKind.Label);
			if (caption != null) {
				label.append(label.length() > 0 ? " " : "").append(caption);
			}
		}
		return label.toString();
	}

	private static ITupleInfo tupleInfo(final int index) {
		return new ITupleInfo() {
			@Override
			public int getIndex() {
				return index;
			}

			@Override
			public IVIPRDataNode getSource() {
				return null;
			}
		};
	}

	private static IVizServiceNotification notification(final String id, final String level, final String message) {
		return new IVizServiceNotification() {
			@Override
			public String getId() {
				return id;
			}

			@Override
			public String getLevel() {
				return level;
			}

			@Override
			public String getMessage() {
				return message;
			}
		};
	}

	private static IVisualizationImage image(ChartPainter painter, List<IDataPoint> points) {
		final List<IImageMapEntry> entries = new ArrayList<IImageMapEntry>();
		for (final ChartPainter.Area area : painter.getAreas()) {
			final List<IPoint> outline = new ArrayList<IPoint>();
			for (final double[] p : area.points) {
				outline.add(new IPoint() {
					@Override
					public double getX() {
						return p[0];
					}

					@Override
					public double getY() {
						return p[1];
					}
				});
			}
			final List<IInfo> infos = new ArrayList<IInfo>();
			if (area.row >= 0 && area.row < points.size()) {
				final IDataPoint source = points.get(area.row);
				infos.add(new IInfo() {
					@Override
					public IVIPRDataNode getSource() {
						return source;
					}
				});
			}
			entries.add(new IImageMapEntry() {
				@Override
				public String getType() {
					return area.type;
				}

				@Override
				public String getSubType() {
					return area.subType;
				}

				@Override
				public List<IInfo> getData() {
					return infos;
				}

				@Override
				public List<IPoint> getPoints() {
					return outline;
				}
			});
		}
		final Object rendered = painter.getImage();
		return new IVisualizationImage() {
			@Override
			public Object getImageData() {
				return rendered;
			}

			@Override
			public List<IImageMapEntry> getImageMap() {
				return entries;
			}
		};
	}
}
