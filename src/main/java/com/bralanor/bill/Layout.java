/*
 * Derives the pool table's geometry from GameConfig values: the felt edges inside the frame,
 * twelve edge points forming a pair beside each of the six pockets, one point per pocket, sixteen
 * ball starting spots and the places where the table images go. Every field except imagePositions
 * is static and is computed once when the class loads. drawAll draws images[i] at
 * imagePositions[i], shifted by the screen offset.
 */
package com.bralanor.bill;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Layout
{
	Bitmap[] images;

	static final float originX = GameConfig.tableX, originY = GameConfig.tableY;
	static final float outerWidth = GameConfig.tableWidth, outerHeight = GameConfig.tableHeight;
	static final float border = GameConfig.tableBorder;
	static final float padding = GameConfig.tablePadding;
	static final float middleWidth = GameConfig.tableMiddleWidth;
	static final float pocketOffset = GameConfig.pocketOffset;
	static final float pocketInset = GameConfig.pocketInset;

	/**
	 * The felt is the outer table less the border on each side.
	 */
	static final float innerWidth = outerWidth - border * 2, innerHeight = outerHeight - border * 2;
	/**
	 * Along the top and bottom edges, padding + gapX + middleWidth + gapX + padding equals
	 * innerWidth. Example: innerWidth 600, middleWidth 40 and padding 20 give a gapX of 260.
	 */
	static final float gapX = (innerWidth - middleWidth) / 2 - padding;
	/**
	 * A side edge splits into padding, middleHeight and padding.
	 */
	static final float middleHeight = innerHeight - padding * 2;

	static final float leftEdge = originX + border, rightEdge = leftEdge + innerWidth;
	static final float topEdge = originY + border, bottomEdge = topEdge + innerHeight;

	/**
	 * pocketOffset moves the points beside each corner out toward that corner, and pocketInset
	 * moves the points beside a middle pocket into the middle segment.
	 */
	static final float[] pocketTopLeft = new float[] { leftEdge + padding - pocketOffset, topEdge };
	static final float[] pocketTopMidLeft = new float[] { leftEdge + padding + gapX + pocketInset, topEdge };
	static final float[] pocketTopMidRight = new float[] { leftEdge + padding + gapX + middleWidth - pocketInset, topEdge };
	static final float[] pocketTopRight = new float[] { leftEdge + padding + gapX * 2 + middleWidth + pocketOffset, topEdge };
	static final float[] pocketRightTop = new float[] { rightEdge, topEdge + padding - pocketOffset };
	static final float[] pocketRightBottom = new float[] { rightEdge, topEdge + padding + middleHeight + pocketOffset };
	static final float[] pocketBottomRight = new float[] { leftEdge + padding + gapX * 2 + middleWidth + pocketOffset, bottomEdge };
	static final float[] pocketBottomMidRight = new float[] { leftEdge + padding + gapX + middleWidth - pocketInset, bottomEdge };
	static final float[] pocketBottomMidLeft = new float[] { leftEdge + padding + gapX + pocketInset, bottomEdge };
	static final float[] pocketBottomLeft = new float[] { leftEdge + padding - pocketOffset, bottomEdge };
	static final float[] pocketLeftBottom = new float[] { leftEdge, topEdge + padding + middleHeight + pocketOffset };
	static final float[] pocketLeftTop = new float[] { leftEdge, topEdge + padding - pocketOffset };

	/**
	 * The points run clockwise from the top-left: the top edge left to right, the right side
	 * downward, the bottom right to left and the left side upward, so entries 1 and 2 flank the
	 * top middle pocket and entries 11 and 0 the top-left corner.
	 */
	static final float[][] pockets = new float[][] {
	        pocketTopLeft, pocketTopMidLeft, pocketTopMidRight, pocketTopRight,
	        pocketRightTop, pocketRightBottom, pocketBottomRight, pocketBottomMidRight,
	        pocketBottomMidLeft, pocketBottomLeft, pocketLeftBottom, pocketLeftTop
	};

	static final float middlePocketDepth = GameConfig.middlePocketDepth;
	/**
	 * One point for each pocket, ordered clockwise: the four inner corners, and the middle pockets
	 * centred above the top edge and below the bottom edge.
	 */
	static final float[] topLeftCorner = new float[] { leftEdge, topEdge };
	/**
	 * Each middle point is centred on the middle segment and set middlePocketDepth beyond the
	 * edge; the bottom one sits 2 units nearer the edge than the top one.
	 */
	static final float[] topMiddlePocket = new float[] { leftEdge + padding + gapX + middleWidth / 2, topEdge - middlePocketDepth };
	static final float[] topRightCorner = new float[] { rightEdge, topEdge };
	static final float[] bottomRightCorner = new float[] { rightEdge, bottomEdge };
	static final float[] bottomMiddlePocket = new float[] { leftEdge + padding + gapX + middleWidth / 2, bottomEdge + middlePocketDepth - 2 };
	static final float[] bottomLeftCorner = new float[] { leftEdge, bottomEdge };

	static final float[][] corners = new float[][] {
	        topLeftCorner, topMiddlePocket, topRightCorner, bottomRightCorner, bottomMiddlePocket, bottomLeftCorner
	};

	static final float spotX = GameConfig.spotX, spotY = GameConfig.spotY;

	/**
	 * The aim line is as long as the felt's diagonal, so the clip at the cushions always ends it.
	 */
	static final float aimLineLength = (float) Math.hypot(innerWidth, innerHeight);

	/**
	 * The apex is rackOffsetX from the left edge and one ball radius above the felt's vertical
	 * centre.
	 */
	static final float rackApexX = leftEdge + GameConfig.rackOffsetX;
	static final float rackCenterY = topEdge + innerHeight / 2 - Ball.radius;
	/**
	 * For balls spaced d apart in a triangle, each column is d·sin 60° further along and d·cos
	 * 60°, which is d/2, lower. Example: d 20 gives a stepX of about 17.32 and a stepY of 10.
	 */
	static final float stepX = (float) ((Ball.diameter + GameConfig.ballGap) * Math.sin(Math.PI / 3));
	static final float stepY = (float) ((Ball.diameter + GameConfig.ballGap) * Math.cos(Math.PI / 3));
	static final float ballSpacing = Ball.diameter + GameConfig.ballGap;

	/**
	 * Entry 0 is cueBallOffset left of the apex on its line. It is followed by columns k = 0 to 4
	 * holding k+1 balls, 15 in all, each starting k·stepY below rackCenterY and stepping up by
	 * ballSpacing, so every column is centred on rackCenterY.
	 */
	static final float[][] ballPositions = new float[][] {
	        new float[] { rackApexX - GameConfig.cueBallOffset, rackCenterY },
	        new float[] { rackApexX, rackCenterY },
	        new float[] { rackApexX + stepX, rackCenterY + stepY },
	        new float[] { rackApexX + stepX, rackCenterY + stepY - ballSpacing },
	        new float[] { rackApexX + stepX * 2, rackCenterY + stepY * 2 },
	        new float[] { rackApexX + stepX * 2, rackCenterY + stepY * 2 - ballSpacing },
	        new float[] { rackApexX + stepX * 2, rackCenterY + stepY * 2 - ballSpacing * 2 },
	        new float[] { rackApexX + stepX * 3, rackCenterY + stepY * 3 },
	        new float[] { rackApexX + stepX * 3, rackCenterY + stepY * 3 - ballSpacing },
	        new float[] { rackApexX + stepX * 3, rackCenterY + stepY * 3 - ballSpacing * 2 },
	        new float[] { rackApexX + stepX * 3, rackCenterY + stepY * 3 - ballSpacing * 3 },
	        new float[] { rackApexX + stepX * 4, rackCenterY + stepY * 4 },
	        new float[] { rackApexX + stepX * 4, rackCenterY + stepY * 4 - ballSpacing },
	        new float[] { rackApexX + stepX * 4, rackCenterY + stepY * 4 - ballSpacing * 2 },
	        new float[] { rackApexX + stepX * 4, rackCenterY + stepY * 4 - ballSpacing * 3 },
	        new float[] { rackApexX + stepX * 4, rackCenterY + stepY * 4 - ballSpacing * 4 },
	};

	/**
	 * drawAll reads this array by image index, so images may hold at most these 13 entries and
	 * must be in this order. Entry 0 is the felt corner, entry 1 the outer table corner, and the
	 * rest mark segment starts around the table.
	 */
	final float[][] imagePositions = new float[][] {
	        { leftEdge, topEdge },
	        { originX, originY },
	        { leftEdge + padding, originY },
	        { leftEdge + padding + gapX, originY },
	        { leftEdge + padding + gapX + middleWidth, originY },
	        { leftEdge + padding + gapX * 2 + middleWidth, originY },
	        { rightEdge, topEdge + padding },
	        { leftEdge + padding + gapX * 2 + middleWidth, topEdge + padding + middleHeight },
	        { leftEdge + padding + gapX + middleWidth, bottomEdge },
	        { leftEdge + padding + gapX, bottomEdge },
	        { leftEdge + padding, bottomEdge },
	        { originX, topEdge + padding + middleHeight },
	        { originX, topEdge + padding }
	};

	public Layout(Bitmap[] images)
	{
		this.images = images;
	}

	/**
	 * Images are drawn in array order, so later images cover earlier ones.
	 */
	public void drawAll(Canvas canvas, Paint paint)
	{
		int i = 0;
		for (Bitmap image : images)
		{
			canvas.drawBitmap(image, imagePositions[i][0] + GameConfig.screenOffsetX, imagePositions[i][1] + GameConfig.screenOffsetY, paint);
			i++;
		}
	}
}
