/*
 * Stand-in for the Nokia UI API (com.nokia.mid.ui), which no registry serves.
 * Only what the game calls: fillPolygon in an ARGB colour, drawn through MIDP's drawRGB so that
 * the alpha byte blends.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

/**
 * In this stub DirectGraphics is a class that only offers fillPolygon, unlike the Nokia UI API,
 * where DirectGraphics is an interface with further drawing methods.
 */
public class DirectGraphics {

    private final Graphics graphics;

    DirectGraphics(Graphics graphics) {
        this.graphics = graphics;
    }

    // Fills the polygon (even-odd rule, pixel centres) within the current clip
    public void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor) {
        int left = graphics.getClipX();
        int top = graphics.getClipY();
        int right = left + graphics.getClipWidth();
        int bottom = top + graphics.getClipHeight();
        int minX = right, minY = bottom, maxX = left, maxY = top;
        for (int i = 0; i < nPoints; i++) {
            minX = Math.min(minX, xPoints[xOffset + i]);
            maxX = Math.max(maxX, xPoints[xOffset + i]);
            minY = Math.min(minY, yPoints[yOffset + i]);
            maxY = Math.max(maxY, yPoints[yOffset + i]);
        }
        minX = Math.max(minX, left);
        minY = Math.max(minY, top);
        maxX = Math.min(maxX, right);
        maxY = Math.min(maxY, bottom);
        int width = maxX - minX;
        int height = maxY - minY;
        if (width <= 0 || height <= 0) {
            return;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (inside(xPoints, xOffset, yPoints, yOffset, nPoints, minX + x + 0.5, minY + y + 0.5)) {
                    pixels[y * width + x] = argbColor;
                }
            }
        }
        graphics.drawRGB(pixels, 0, width, minX, minY, width, height, true);
    }

    private static boolean inside(int[] xs, int xOffset, int[] ys, int yOffset, int n, double px, double py) {
        boolean in = false;
        for (int i = 0, j = n - 1; i < n; j = i++) {
            double xi = xs[xOffset + i], yi = ys[yOffset + i];
            double xj = xs[xOffset + j], yj = ys[yOffset + j];
            if ((yi > py) != (yj > py) && px < (xj - xi) * (py - yi) / (yj - yi) + xi) {
                in = !in;
            }
        }
        return in;
    }
}
