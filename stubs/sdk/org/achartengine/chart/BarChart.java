// Stand-in for AChartEngine (org.achartengine), not served by Maven Central: a plain bar chart.
// It draws the axes' range from the renderer, a grid with the Y labels, one bar per point of each
// series (STACKED: the series' bars stand on top of each other at the same x) in the series'
// colour, the value over each bar, the X text labels and the Y title.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.util.Map;

public class BarChart {

    public enum Type { STACKED }

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;

    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public void draw(Canvas canvas, int width, int height) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(renderer.getMarginsColor());
        canvas.drawRect(0, 0, width, height, paint);

        float labelSize = renderer.getLabelsTextSize();
        float left = labelSize * 4;
        float top = renderer.getAxisTitleTextSize() * 2;
        float right = width - labelSize;
        float bottom = height - labelSize * 2;
        double xMin = renderer.getXAxisMin();
        double xMax = renderer.getXAxisMax();
        double yMin = renderer.getYAxisMin();
        double yMax = renderer.getYAxisMax();
        float xScale = (float) ((right - left) / (xMax - xMin));
        float yScale = (float) ((bottom - top) / (yMax - yMin));

        // Y title, grid lines and Y labels
        paint.setColor(renderer.getLabelsColor());
        paint.setTextSize(renderer.getAxisTitleTextSize());
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(renderer.getYTitle(), 0, top / 2, paint);
        paint.setTextSize(labelSize);
        paint.setTextAlign(renderer.getYLabelsAlign());
        int yLabels = Math.max(renderer.getYLabels(), 1);
        for (int i = 0; i <= yLabels; i++) {
            double value = yMin + (yMax - yMin) * i / yLabels;
            float y = bottom - (float) ((value - yMin) * yScale);
            if (renderer.isShowGrid()) {
                paint.setColor(0xFFDDDDDD);
                canvas.drawLine(left, y, right, y, paint);
            }
            paint.setColor(renderer.getYLabelsColor(0));
            canvas.drawText(String.valueOf(Math.round(value)), 0, y, paint);
        }
        paint.setColor(renderer.getLabelsColor());
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);

        // X text labels
        paint.setColor(renderer.getXLabelsColor());
        paint.setTextAlign(Paint.Align.CENTER);
        for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
            float x = left + (float) ((label.getKey() - xMin) * xScale);
            canvas.drawText(label.getValue(), x, bottom + labelSize * 1.5f, paint);
        }

        // bars and their values
        paint.setTextSize(renderer.getChartValuesTextSize());
        float halfBar = renderer.getBarWidth() / 2;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            int color = renderer.getSeriesRendererAt(s % renderer.getSeriesRendererCount()).getColor();
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = left + (float) ((series.getX(i) - xMin) * xScale);
                float y = bottom - (float) ((Math.min(Math.max(series.getY(i), yMin), yMax) - yMin) * yScale);
                paint.setColor(color);
                canvas.drawRect(x - halfBar, y, x + halfBar, bottom, paint);
                if (renderer.isDisplayChartValues()) {
                    canvas.drawText(String.valueOf(Math.round(series.getY(i))), x, y - 4, paint);
                }
            }
        }
    }
}
