/*
 * Draws a page-curl page-turn animation onto a canvas, either by curling a dragged corner or, for
 * edge touches, by folding a vertical strip. A touch or animated start picks the nearest page
 * corner and decides whether the gesture counts as an edge touch. Each frame, drawPage copies
 * myEndX/myEndY into the touch point, derives the fold points and Bezier paths from it, and paints
 * the current page, the revealed page, the flipped flap and gradient shadows in a fixed order.
 * Several draw steps share the fold points, two reusable paths and curlAngle, so each step depends
 * on the ones before it. scrollToDirection starts a Scroller, and continueScroll moves myEndX
 * along it until the animation ends.
 */
package org.geometerplus.zlibrary.ui.android.view.curl;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.melnodex.novel.read.app.MainApp;
import com.melnodex.novel.read.utils.LogUtils;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

public class CurlAnimationProvider extends AnimationProvider {

	private static final String TAG = "CurlAnimationProvider";

	/**
	 * Two-colour gradient for the back-of-flap shadows; set by setColorScheme and read only when
	 * createGradientDrawables builds the drawables.
	 */
	private int[] backGradientColors;
	private GradientDrawable backShadowLeft;
	private GradientDrawable backShadowRight;
	private GradientDrawable frontShadowRight;
	private	  GradientDrawable frontShadowLeft;
	private int[] foldGradientColors;
	/**
	 * Fold angle in degrees; drawFoldArea sets it and drawCurrentBackArea reuses it later in the
	 * same frame, so drawFoldArea has to run first.
	 */
	private float curlAngle;
	// Curl Edge
	private GradientDrawable foldShadowBottom;
	private GradientDrawable foldShadowTop;
	private GradientDrawable foldShadowRightEdge;
	private GradientDrawable foldShadowLeftEdge;
	private int[] shadowGradientColors;

	/**
	 * Frame buffer used when useOffscreenBuffer is set; drawPage recreates it whenever the page
	 * size no longer matches.
	 */
	private Bitmap offscreenBitmap;

	/**
	 * Page diagonal, recomputed each frame; shadow strips are at least this long so they still
	 * span the page after any rotation.
	 */
	private float pageDiagonal;

	private ZLAndroidWidget widget;

	private Rect pageRect;

	private final Paint bitmapPaint = new Paint();

	/**
	 * getPageToScrollTo uses this and the next two fields for rightToLeft gestures, and
	 * continueScroll resets them when an animation ends.
	 */
	private int judgeStartX = 0;

	private int judgeFirstMoveX = 0;

	private int judgeStep = 0;

	// X of the dragged corner
	private int cornerX = 0;

	// Y of the dragged corner
	private int cornerY = 0;

	// Touch point
	private PointF touch = new PointF(-1, -1);

	// Start of the fold curve on the corner's horizontal edge
	private PointF foldStart = new PointF();
	// Bezier control point on the corner's horizontal edge
	private PointF foldControl = new PointF();
	private PointF controlPointA = new PointF(); // Midpoint of bezier curve A
	private PointF bendPointA = new PointF(); // End point of bezier curve A
	private PointF cornerBottom = new PointF(); // Start of the fold curve on the corner's vertical edge
	private PointF foldEnd = new PointF(); // Bezier control point on the corner's vertical edge
	private PointF controlPointB = new PointF(); // Midpoint of bezier curve B
	private PointF bendPointB = new PointF(); // End point of bezier curve B
	/**
	 * Midpoint between the touch point and the dragged corner; the fold line is the perpendicular
	 * bisector through it.
	 */
	private float middleX;
	private float middleY;
	/**
	 * Distance from touch to corner, floored at 121; the fold shadow in drawFoldArea is a quarter
	 * of it wide.
	 */
	private float touchDistance;

	/**
	 * Outline of the curled-off region, rebuilt by drawCurrentPageArea and then used as a clip by
	 * the fold, shadow and back-area steps.
	 */
	private Path currentPagePath = new Path();
	/**
	 * Scratch path that the fold, shadow and back-area steps each reset and rebuild before
	 * clipping with it.
	 */
	private Path backPagePath = new Path();

	private int backgroundColor = 0xFFE3D4B3; // Background color

	/**
	 * True when the dragged corner is bottom-left (0, height) or top-right (width, 0); it picks
	 * mirrored shadow drawables and the sign of the shadow offsets.
	 */
	private boolean isRightAndLeftBottom;

	/**
	 * Row-major 3x3 affine values for the flap reflection; drawCurrentBackArea overwrites entries
	 * 0, 1, 3 and 4, and the translation entries stay 0 with 1 in the corner.
	 */
	private float[] colorMatrixValues = {
			0, 0, 0,
			0, 0, 0,
			0, 0, 1f};

	/**
	 * Dims whatever it is drawn with; the matrix is built in the constructor.
	 */
	private ColorMatrixColorFilter colorFilter;

	private Matrix transformMatrix = new Matrix();


	/**
	 * Chooses the page bitmaps for the edge-touch effect: the previous page is the background when
	 * true, the current page when false.
	 */
	private boolean isLeftBottom;
	/**
	 * Drives only the x coordinate; continueScroll copies its current x into myEndX on each step.
	 */
	private final Scroller scroller = new Scroller(MainApp.getContext(), new DecelerateInterpolator());
	/**
	 * When true, drawCurlFrame draws the vertical strip fold from drawPageEffect instead of the
	 * corner curl.
	 */
	private boolean isEdgeTouch = false;
	/**
	 * Volatile because drawPage can flip it back to true from the fallback path.
	 */
	private volatile boolean useOffscreenBuffer = true;

	/**
	 * Set in tiers by screen width in updateScrollSpeed.
	 */
	private float shadowWidth = 9;

	private FBReaderApp readerApp = (FBReaderApp) FBReaderApp.Instance();


	public CurlAnimationProvider(BitmapManager BookCaseView) {
		super(BookCaseView);

		ColorMatrix colorMatrix = new ColorMatrix();
		// Each colour channel becomes 0.55 times itself plus 80, and alpha becomes 0.2 times
		// itself. A white channel 255 becomes about 220, black 0 becomes 80, and opaque alpha 255
		// becomes 51, so drawn pages look pale and faded.
		colorMatrix.set(new float[] {
				0.55f, 0, 0, 0, 80.0f,
				0, 0.55f, 0, 0, 80.0f,
				0, 0, 0.55f, 0, 80.0f,
				0, 0, 0, 0.2f, 0 });
		colorFilter = new ColorMatrixColorFilter(colorMatrix);

		currentPagePath = new Path();
		backPagePath = new Path();

		// Picks the colour scheme and builds the gradient drawables, which every draw step needs.
		initialize();
	}

	/**
	 * Uses the reader window's colour scheme when a window exists and falls back to scheme 0
	 * otherwise.
	 */
	public void initialize() {
		if(readerApp != null && readerApp.getWindow() != null){
			FBReader fbReader = (FBReader) readerApp.getWindow();
			setColorScheme(fbReader.getColorScheme());
		}else{
			setColorScheme(0);
		}
		// Must follow setColorScheme, because the drawables take the gradient arrays only at
		// construction.
		createGradientDrawables();
	}

	@Override
	protected void drawPage(Canvas canvas) {
		// Recomputed each frame so a change in view size takes effect at once.
		pageDiagonal = (float) Math.hypot(myWidth, myHeight);
		pageRect = new Rect(0, 0, myWidth, myHeight);

		if (useOffscreenBuffer) {
			if (offscreenBitmap == null || this.offscreenBitmap.getWidth() != myWidth
					|| offscreenBitmap.getHeight() != myHeight) {
				// Without a back page bitmap there is no bitmap config for the buffer, so the
				// frame is skipped.
				if (getBackPageBitmap() == null) {
					return;
				}
				offscreenBitmap = Bitmap.createBitmap(myWidth, myHeight, getBackPageBitmap().getConfig());
			}
			// The whole frame is composed off screen, then copied in one blit with bitmapPaint.
			drawCurlFrame(new Canvas(offscreenBitmap));
			canvas.drawBitmap(offscreenBitmap, 0, 0, bitmapPaint);
		} else {
			try {
				drawCurlFrame(canvas);
			} catch (UnsupportedOperationException t) {
				// Fall back to drawing through the offscreen bitmap
				useOffscreenBuffer = true;
				// The flag is now true, so this second call takes the buffer branch and does not
				// recurse again.
				drawPage(canvas);
			}
		}
	}

	private void drawCurlFrame(Canvas canvas) {
		// The animation position becomes the curl's touch point, so every geometry and draw step
		// below follows myEndX/myEndY.
		touch.x = myEndX;
		touch.y = myEndY;
		LogUtils.d(TAG, "mTouch.x***" + touch.x);
		// Geometry must be ready before any path is built from it.
		computeCurlGeometry();
		canvas.drawColor(backgroundColor);
		try {
			// The order matters: drawCurrentPageArea builds currentPagePath for the later clips,
			// and drawFoldArea sets curlAngle for drawCurrentBackArea.
			if(!isEdgeTouch){
				drawCurrentPageArea(canvas, getCurrentPageBitmap());
				drawFoldArea(canvas, getBackPageBitmap());
				drawCurrentPageShadow(canvas);
				drawCurrentBackArea(bitmapPaint,canvas, getCurrentPageBitmap());
			}else{
				drawPageEffect(canvas);
			}
		}
		catch (Exception e){
			// Any exception is only printed, which can leave this frame partly drawn.
			e.printStackTrace();
		}
	}
	/**
	 * Computes the fold points from the touch point and the dragged corner.
	 */
	private void computeCurlGeometry() {
		// Example with corner (1000,1600) and touch (600,1200): middle is (800,1400),
		// foldControl.x = 800 - 200*200/200 = 600 and foldEnd.y = 1400 - 200*200/200 = 1200. These
		// are where the fold line of slope -1 meets the bottom and right edges, and foldStart.x =
		// 600 - 400/2 = 400.
		middleX = (touch.x + cornerX) / 2;
		middleY = (touch.y + cornerY) / 2;
		foldControl.x = middleX - (cornerY - middleY) * (cornerY - middleY) / (cornerX - middleX);
		foldControl.y = cornerY;
		foldEnd.x = cornerX;
		foldEnd.y = middleY - (cornerX - middleX) * (cornerX - middleX) / (cornerY - middleY);
		// foldStart lies past foldControl, away from the corner, by half the corner-to-control
		// distance.
		foldStart.x = foldControl.x - (cornerX - foldControl.x) / 2;
		foldStart.y = cornerY;

		// Keep the fold start inside the page by pulling the touch point back
		if(touch.x > 0 && touch.x < myWidth) {
			if (foldStart.x < 0 || foldStart.x > myWidth) {
				if (foldStart.x < 0) {
					LogUtils.i(TAG, "mTouch===============" + touch.x + ",");
					// A negative start is mapped to width minus its value before it is used as the
					// divisor below.
					foldStart.x = myWidth - foldStart.x;
				}
				// Pulls the touch point toward the corner and scales its vertical offset by the
				// same ratio, so it stays on its line to the corner. Example for width 1000,
				// corner (1000,1600), touch (50,800): foldStart.x is about -217.7, which becomes
				// 1217.7; width = 1000*950/1217.7 ≈ 780, so touch.x ≈ 220 and touch.y ≈ 1600 -
				// 780*800/950 ≈ 943.
				float touchWidth = Math.abs(cornerX - touch.x);
				float width = myWidth * touchWidth / foldStart.x;
				touch.x = Math.abs(cornerX - width);
				float foldHeight = Math.abs(cornerX - touch.x) * Math.abs(cornerY - touch.y) / touchWidth;
				touch.y = Math.abs(cornerY - foldHeight);
				// Recomputes all fold points from the corrected touch point with the same formulas
				// as above.
				middleX = (touch.x + cornerX) / 2;
				middleY = (touch.y + cornerY) / 2;
				foldControl.x = middleX - (cornerY - middleY) * (cornerY - middleY) / (cornerX - middleX);
				foldControl.y = cornerY;
				foldEnd.x = cornerX;
				foldEnd.y = middleY - (cornerX - middleX) * (cornerX - middleX) / (cornerY - middleY);
				foldStart.x = foldControl.x - (cornerX - foldControl.x) / 2;
				foldStart.y = cornerY;
			}
		}

		cornerBottom.x = cornerX;
		// Mirrors foldStart on the vertical edge: continuing the example, 1200 - 400/2 gives 1000.
		cornerBottom.y = foldEnd.y - (cornerY - foldEnd.y) / 2;
		touchDistance = (float) Math.hypot(touch.x - cornerX, touch.y - cornerY);
		// Keeps the quarter-width fold shadow at least about 30 px wide when the touch point is
		// near the corner.
		if (touchDistance < 120) {
			touchDistance = 121;
		}

		// Each bend point is where an edge of the flap, from touch to a control point, crosses the
		// line from foldStart to cornerBottom.
		bendPointA = intersectLines(touch, foldControl, (foldStart), cornerBottom);
		 bendPointB = intersectLines(touch, foldEnd, (foldStart), cornerBottom);
		// (P0 + 2*P1 + P2) / 4 is the quadratic Bezier at t = 0.5, so these are points on the fold
		// curves.
		controlPointA.x = (foldStart.x + (2 * foldControl.x) + bendPointA.x) / 4;
		controlPointA.y = (2 * foldControl.y + (foldStart.y) + bendPointA.y) / 4;
		controlPointB.x = (cornerBottom.x + (2 * foldEnd.x) + bendPointB.x) / 4;
		controlPointB.y = (2 * foldEnd.y + (cornerBottom.y) + bendPointB.y) / 4;
	}

	/**
	 * Writes each line in slope-intercept form and solves a1*x + b1 = a2*x + b2. Example: lines
	 * (0,0)-(2,2) and (0,2)-(2,0) give a1 = 1, b1 = 0, a2 = -1, b2 = 2, so x = 1 and y = 1.
	 */
	public PointF intersectLines(PointF a, PointF b, PointF c, PointF d) {
		PointF dst = new PointF();
		float a1 = (b.y - a.y) / (b.x - a.x);
		float b1 = ((a.x * b.y) - (b.x * a.y)) / (a.x - b.x);
		float a2 = (d.y - c.y) / (d.x - c.x);
		float b2 = ((c.x * d.y) - (d.x * c.y)) / (c.x - d.x);
		// A vertical line or a parallel pair makes these float divisions give infinite or NaN
		// coordinates rather than throw.
		dst.x = (b2 - b1) / (a1 - a2);
		dst.y = a1 * dst.x + b1;
		return dst;
	}

	/**
	 * Draws bitmap as background at the top-left corner.
	 */
	private void drawBitmapBackground(Canvas c, Bitmap bitmap) {
		// A null bitmap draws nothing and leaves the canvas as it was.
		Paint paint = new Paint();
		if (bitmap != null) {
			c.drawBitmap(bitmap, 0, 0, paint);
		}
	}

	private void drawClippedBitmap(Canvas canvas, Path path, Bitmap bitmap) {
		Paint paint = new Paint();
		if (bitmap != null) {
			// save and restore keep the path clip from affecting later drawing.
			canvas.save();
			canvas.clipPath(path);
			canvas.drawBitmap(bitmap, 0, 0, paint);
			canvas.restore();
		}
	}

	/**
	 * Draws the edge-touch effect: the background page, a mirrored dimmed strip right of myEndX,
	 * and the turning page to the right of that strip, with gradient shadows at its seams.
	 */
	private void drawPageEffect(Canvas canvas) {
		Paint bitmapPaint = new Paint();
		LogUtils.v(TAG, "drawPageEffect---------myEndX***" + myEndX + "***mTouch.x***" + touch.x);
		LogUtils.d(TAG, "drawPageEffect------mIsLB***" + isLeftBottom);
		if (isLeftBottom) {
			drawBitmapBackground(canvas, getPreviousPageBitmap());
		} else {
			drawBitmapBackground(canvas, getCurrentPageBitmap());
		}
		// A touch point still at its initial (-1,-1) means no frame has set it yet, so only the
		// background is shown.
		if(touch.x == -1 || touch.y == -1){
			return;
		}

		canvas.drawLine(myEndX, 0, myEndX, myHeight, bitmapPaint);
		foldShadowLeftEdge.setBounds(myEndX - 25, 0, myEndY, myHeight);
		foldShadowLeftEdge.draw(canvas);

		// The strip is two fifths of the width right of myEndX, computed in int before widening to
		// float. Example: width 1000 and myEndX 400 give 240, so halfCut is 640.
		float curLeftPageW = (myWidth - myEndX) * 2 / 5;

		float halfCut = myEndX + curLeftPageW;

		LogUtils.v(TAG, "drawPageEffect---------halfCut***" + halfCut);

		Rect foldRectRight = new Rect(myEndX, 0, (int) (halfCut), myHeight);
		Paint paint2 = new Paint();
		paint2.setColor(backgroundColor);
		canvas.drawRect(foldRectRight,paint2);

		paint2 = new Paint();

		// The strip is the back of the page, so it is drawn through the dimming filter.
		paint2.setColorFilter(colorFilter);
		// Scaling by -1 and then translating by bitmapWidth + myEndX maps source x to bitmapWidth
		// + myEndX - x. With width 1000 and myEndX 400, source 1000 lands at 400 and 760 lands at
		// 640, so the strip shows the page's right 240 px mirrored.
		Matrix m = new Matrix();
		m.preScale(-1, 1);//默认情况下，图片是以左上角为原点的，这里就是把左上角为原点变成以右上角为原点。
		if(isLeftBottom){
			m.postTranslate(getPreviousPageBitmap().getWidth() + myEndX, 0);
		}else{
			m.postTranslate(getCurrentPageBitmap().getWidth() + myEndX, 0);
		}
		canvas.save();
		canvas.clipRect(foldRectRight);
		if(isLeftBottom){
			canvas.drawBitmap(getPreviousPageBitmap(), m, paint2);
		}else{
			canvas.drawBitmap(getCurrentPageBitmap(), m, paint2);
		}
		canvas.restore();

		// Shades the last 50 px of the strip, before its edge at halfCut.
		backShadowLeft.setBounds((int) (halfCut) - 50, 0, (int) (halfCut), myHeight);
		backShadowLeft.draw(canvas);

		Path curLeftPageP = new Path();

		curLeftPageP.addRect(new RectF(halfCut, 0, myWidth, myHeight), Path.Direction.CW);
		// Right of the strip the turning page is drawn only for horizontal directions; otherwise
		// that area keeps the background.
		if(myDirection.IsHorizontal){
			LogUtils.i(TAG, "SlideAnimationProvide's drawInternal IsHorizontal");
			if(isLeftBottom){
				drawClippedBitmap(canvas, curLeftPageP, getCurrentPageBitmap());
			}else{
				drawClippedBitmap(canvas, curLeftPageP, getNextPageBitmap());
			}
		}else{
			LogUtils.i(TAG, "SlideAnimationProvide's drawInternal else");
		}
		// A 70 px fold shadow is cast onto the page just right of halfCut.
		frontShadowLeft.setBounds((int) (halfCut), 0, (int) (halfCut) + 70, myHeight);
		frontShadowLeft.draw(canvas);
	}

	private void drawCurrentPageArea(Canvas canvas, Bitmap bitmap) {
		LogUtils.d(TAG, "mTouch.x----drawCurrentPageArea***" + touch.x);
		// Path runs from foldStart along curve A to bendPointA, through the touch point, along
		// curve B to cornerBottom and back to the corner.
		currentPagePath.reset();

		currentPagePath.moveTo(foldStart.x, foldStart.y);
		//画一条从foldStart到bendPointA的quad曲线。
		currentPagePath.quadTo(foldControl.x, foldControl.y, bendPointA.x, bendPointA.y);
		//画一条直线到touch
		currentPagePath.lineTo(touch.x, touch.y);
		//画一条直线到bendPointB
		currentPagePath.lineTo(bendPointB.x, bendPointB.y);
		//画一条以foldEnd为控制点、从bendPointB到cornerBottom的quad曲线。
		currentPagePath.quadTo(foldEnd.x, foldEnd.y, cornerBottom.x, cornerBottom.y);
		//画一条直线到corner
		currentPagePath.lineTo(cornerX, cornerY);
		currentPagePath.close();

		canvas.save();
		// XOR against the full-canvas clip keeps everything outside the path, so the current page
		// is drawn everywhere except the curled-off part.
		canvas.clipPath(currentPagePath, Region.Op.XOR);
		canvas.drawBitmap(getCurrentPageBitmap(), null, pageRect, null);
		canvas.restore();
	}

	private void drawFoldArea(Canvas canvas, Bitmap bitmap) {
		// Polygon from foldStart through both curve midpoints to cornerBottom and the corner;
		// within the curled region it marks where the page underneath shows.
		backPagePath.reset();
		backPagePath.moveTo(foldStart.x, foldStart.y);
		backPagePath.lineTo(controlPointA.x, controlPointA.y);
		backPagePath.lineTo(controlPointB.x, controlPointB.y);
		backPagePath.lineTo(cornerBottom.x, cornerBottom.y);
		backPagePath.lineTo(cornerX, cornerY);
		backPagePath.close();
		// Calc the fold angle
		curlAngle=(float) Math.toDegrees(Math.atan2(foldControl.x - cornerX, foldEnd.y - cornerY));
		LogUtils.i(TAG, "==============================mIsRTandLB : " + isRightAndLeftBottom);
		int left;
		int right;
		GradientDrawable foldDrawable;
		// The shadow strip is a quarter of touchDistance wide on one side of foldStart, and the
		// mirrored corner pairs use opposite sides and drawables.
		if (isRightAndLeftBottom) {
			left = (int) (foldStart.x);
			right = (int) (foldStart.x + touchDistance / 4);
			foldDrawable = frontShadowLeft;
		} else {
			left = (int) (foldStart.x - touchDistance / 4);
			right = (int) foldStart.x;
			foldDrawable = frontShadowRight;
		}
		canvas.save();
		canvas.clipPath(currentPagePath);
		// The intersection with currentPagePath limits the underlying page to the curled-off
		// region inside this polygon.
		canvas.clipPath(backPagePath, Region.Op.INTERSECT);
		canvas.drawBitmap(bitmap, null, pageRect, null);
		LogUtils.i(TAG, ""+curlAngle);
		// In the running example, atan2(600 - 1000, 1200 - 1600) is -135 degrees; the strip is
		// rotated about foldStart, and its length of two diagonals covers the page.
		canvas.rotate(curlAngle, foldStart.x, foldStart.y);
		//修正矩形起始点，矩形顶对齐foldstart
		foldDrawable.setBounds(left, (int) foldStart.y, right, (int) (pageDiagonal + foldStart.y + pageDiagonal));
		foldDrawable.draw(canvas);
		canvas.restore();
	}

	/**
	 * Casts shadows onto the visible current page along both edges of the flap, from the touch
	 * point to foldControl and from the touch point to foldEnd, each clipped to a quad beside that
	 * edge.
	 */
	public void drawCurrentPageShadow(Canvas canvas) {
		LogUtils.d(TAG, "drawCurrentPageShadow***" + touch.x);
		double degrees;
		//计算这个degree
		if (isRightAndLeftBottom) {
			degrees =(Math.PI / 4 - Math.atan2(foldControl.y - touch.y, touch.x - foldControl.x));
		} else {
			degrees =(Math.PI / 4 - Math.atan2(touch.y - foldControl.y, touch.x - foldControl.x));
		}
		//求出shadow的x轴偏移，y轴偏移
		double folderShadowDegrees = 35.35d;
		// The shadow corner (x, y) is offset 35.35 px from the touch point along this angle; the
		// mirrored corners flip the sign of the y offset.
		double folderShadowDegreesSizeX =(folderShadowDegrees * Math.cos(degrees));
		double folderShadowDegreesSizeY = folderShadowDegrees * Math.sin(degrees);

		//x,y为阴影部分左下角的点。
		float x = (float) (touch.x + folderShadowDegreesSizeX);
		float y;
		if (isRightAndLeftBottom) {
			y = (float) (touch.y + folderShadowDegreesSizeY);
		} else {
			y = (float) (touch.y - folderShadowDegreesSizeY);
		}
		// Quad beside the flap edge that runs from the touch point to foldControl.
		backPagePath.reset();
		backPagePath.moveTo(x, y);
		backPagePath.lineTo(touch.x, touch.y);
		backPagePath.lineTo(foldControl.x, foldControl.y);
		backPagePath.lineTo(foldStart.x, foldStart.y);
		backPagePath.close();

		int left;
		int right;
		GradientDrawable currentPageShadow;
		canvas.save();
		// Outside currentPagePath, intersected with the quad, so the shadow never covers the flap
		// itself.
		canvas.clipPath(currentPagePath, Region.Op.XOR);
		canvas.clipPath(backPagePath, Region.Op.INTERSECT);
		if (isRightAndLeftBottom) {
			left = (int) (foldControl.x - 1);
			right = (int) (foldControl.x) + 25;
			currentPageShadow = foldShadowRightEdge;
		} else {
			left = (int) (foldControl.x - 25);
			right = (int) (foldControl.x) + 1;
			currentPageShadow = foldShadowLeftEdge;
		}
		// This angle turns straight up onto the direction from foldControl toward the touch point,
		// so the upward strip ending at foldControl lies along that flap edge.
		float rotateDegrees = (float) Math.toDegrees(Math.atan2(touch.x - foldControl.x, foldControl.y - touch.y));
		canvas.rotate(rotateDegrees, foldControl.x, foldControl.y);
		currentPageShadow.setBounds(left, (int) (foldControl.y - pageDiagonal),
				right, (int) (foldControl.y));
		currentPageShadow.draw(canvas);
		canvas.restore();

		// Second quad, beside the flap edge that runs from the touch point to foldEnd.
		backPagePath.reset();
		backPagePath.moveTo(x, y);
		backPagePath.lineTo(touch.x, touch.y);
		backPagePath.lineTo(foldEnd.x, foldEnd.y);
		backPagePath.lineTo(cornerBottom.x, cornerBottom.y);
		backPagePath.close();
		canvas.save();
		canvas.clipPath(currentPagePath, Region.Op.XOR);
		canvas.clipPath(backPagePath, Region.Op.INTERSECT);
		int top;
		int bottom;
		if (isRightAndLeftBottom) {
			 top = (int) (foldEnd.y - 1);
			 bottom = (int) (foldEnd.y + 25);
			 currentPageShadow = foldShadowTop;
		} else {
			top = (int) (foldEnd.y - 25);
			bottom = (int) (foldEnd.y + 1);
			 currentPageShadow = foldShadowBottom;
		}
		// This angle turns the leftward direction onto the one from foldEnd toward the touch
		// point, so the strip ending at foldEnd lies along the second edge.
		rotateDegrees = (float) Math.toDegrees(Math.atan2(foldEnd.y - touch.y, foldEnd.x - touch.x));
		canvas.rotate(rotateDegrees, foldEnd.x, foldEnd.y);

		// Hypot计算直角三角形的斜边
		float widthY = foldEnd.y < 0 ? (foldEnd.y - myHeight) : foldEnd.y;
		// When this distance exceeds the diagonal, the strip is shifted left by it; otherwise it
		// spans one diagonal left of foldEnd.
		int dc = (int) Math.hypot(foldEnd.x, widthY);
		LogUtils.i(TAG, "" + (dc > pageDiagonal));
		if (dc > pageDiagonal) {
			currentPageShadow.setBounds((int) (foldEnd.x - 25) - dc, top, (int) (foldEnd.x + pageDiagonal) - dc, bottom);
		} else {
			currentPageShadow.setBounds((int) (foldEnd.x - pageDiagonal), top, (int) (foldEnd.x), bottom);

		}
		currentPageShadow.draw(canvas);
		canvas.restore();
	}

	//带色彩处理
	private void drawCurrentBackArea(Paint paint, Canvas canvas, Bitmap bitmap) {
		LogUtils.d(TAG, "drawCurrentBackArea***myEndX" + myEndX);
		LogUtils.d(TAG, "drawCurrentBackArea***" + touch.x);
		// Shadow width is the smaller of two half-gaps, with int casts applied before halving. In
		// the running example, foldStart 400 and foldControl 600 give 100, cornerBottom 1000 and
		// foldEnd 1200 give 100, so shadowSize is 100.
		int foldMidX = (int) (foldStart.x + foldControl.x) / 2;
		float foldHalfX = Math.abs(foldMidX - foldControl.x);
		int cornerMidY = (int) (cornerBottom.y + foldEnd.y) / 2;
		float foldHalfY = Math.abs(cornerMidY - foldEnd.y);
		float shadowSize = Math.min(foldHalfX, foldHalfY);
		// Outline of the flap's back: both curve midpoints, the bend points and the touch point.
		backPagePath.reset();
		backPagePath.moveTo(controlPointB.x, controlPointB.y);
		backPagePath.lineTo(controlPointA.x, controlPointA.y);
		backPagePath.lineTo(bendPointA.x, bendPointA.y);
		backPagePath.lineTo(touch.x, touch.y);
		backPagePath.lineTo(bendPointB.x, bendPointB.y);
		backPagePath.close();
		GradientDrawable currentPageShadow;
		int left, right;
		if (isRightAndLeftBottom) {
			left = (int) (foldStart.x - 1);
			right = (int) (foldStart.x + shadowSize + 1);
			currentPageShadow = backShadowLeft;
		} else {
			left = (int) (foldStart.x - shadowSize - 1);
			right = (int) (foldStart.x + 1);
			currentPageShadow = backShadowRight;
		}
		canvas.save();
		canvas.clipPath(currentPagePath);
		canvas.clipPath(backPagePath, Region.Op.INTERSECT);
		// 改变背景色
		paint.setColorFilter(colorFilter);
		// Reflection of the page across the fold line
		float dis = (float) Math.hypot(cornerX - foldControl.x, foldEnd.y - cornerY);
		// The unit vector (cos, sin) points along the fold line from foldControl to foldEnd, and
		// [1-2s², 2cs; 2cs, 1-2c²] reflects across that direction. In the running example it maps
		// (x,y) to (-y,-x) relative to foldControl, sending corner (1000,1600) to the touch point
		// (600,1200).
		float foldCos = (cornerX - foldControl.x) / dis;
		float foldSin = (foldEnd.y - cornerY) / dis;
		colorMatrixValues[0] = 1 - 2 * foldSin * foldSin;
		colorMatrixValues[1] = 2 * foldCos * foldSin;
		colorMatrixValues[3] = colorMatrixValues[1];
		colorMatrixValues[4] = 1 - 2 * foldCos * foldCos;
		transformMatrix.reset();
		transformMatrix.setValues(colorMatrixValues);
		// Translating to foldControl and back makes the reflection line pass through foldControl
		// rather than the origin.
		transformMatrix.preTranslate(-foldControl.x, -foldControl.y);
		transformMatrix.postTranslate(foldControl.x, foldControl.y);
		//形成上下翻转的bitmap
		canvas.drawBitmap(bitmap, transformMatrix, paint);

		// The paint is the shared bitmapPaint that drawPage uses to blit the buffer, so leaving
		// the filter set would dim the whole page.
		paint.setColorFilter(null);
		// Uses curlAngle from drawFoldArea to tilt the back shadow strip about foldStart.
		canvas.rotate(curlAngle, foldStart.x, foldStart.y);
		currentPageShadow.setBounds(left, (int) foldStart.y, right,
				(int) (foldStart.y + pageDiagonal + pageDiagonal));
		currentPageShadow.draw(canvas);
		canvas.restore();
	}

	/**
	 * Snaps to the nearest page corner, with ties on the halfway lines going left or top. Example:
	 * width 1000, height 1600 and touch (700,300) give corner (1000,0), which sets
	 * isRightAndLeftBottom.
	 */
	public void setCornerFromTouch(float x, float y) {
		float mWidth = this.myWidth/2;
		if (x <= mWidth) {
			cornerX = 0;
		} else {
			cornerX = this.myWidth;
		}

		if (y <= this.myHeight / 2) {
			cornerY = 0;
		} else {
			cornerY = this.myHeight;
		}

		if ((cornerX == 0 && cornerY == myHeight) || (cornerX == myWidth && cornerY == 0)) {
			isRightAndLeftBottom = true;
		} else {
			isRightAndLeftBottom = false;
		}
	}

	@Override
	public ZLViewEnums.PageIndex getPageToScrollTo(int x, int y) {
		// Without a direction no page is chosen.
		if (myDirection == null) {
			return ZLViewEnums.PageIndex.current;
		}
		LogUtils.d(TAG, "getPageToScrollTo***x*" + x + "***y***" + y
				+ "***myStartX***" + myStartX +"***myStartY***"+myStartY);
		switch(myDirection) {
			case leftToRight:
				return (myStartX < x) ? ZLViewEnums.PageIndex.next : ZLViewEnums.PageIndex.previous;
			case rightToLeft:
				// The first call only advances judgeStep, and the second records its x as the
				// first move. Until then the comparison uses the previous judgeFirstMoveX, which
				// is 0 at first or the last animation's end position.
				judgeStartX = myStartX;
				if (judgeStep == 0) {
					judgeStep++;
				} else if (judgeStep == 1) {
					judgeFirstMoveX = x;
					judgeStep++;
				}
				// A first move at or right of the start means the previous page, and also sets
				// isLeftBottom for the edge-touch drawing.
				isLeftBottom = (judgeFirstMoveX < judgeStartX) ? false : true;
				LogUtils.d(TAG, "getPageToScrollTo***mJudgeDirectionFirMoveX***" + judgeStartX + "***" + judgeFirstMoveX);
				LogUtils.d(TAG, "getPageToScrollTo***mIsLB***" + isLeftBottom);
				return (isLeftBottom) ? ZLViewEnums.PageIndex.previous : ZLViewEnums.PageIndex.next;
			case up:
				return (myStartY < y) ? ZLViewEnums.PageIndex.previous : ZLViewEnums.PageIndex.next;
			case down:
				return (myStartY < y) ? ZLViewEnums.PageIndex.next : ZLViewEnums.PageIndex.previous;
			default:
				return ZLViewEnums.PageIndex.current;
		}
	}

	@Override
	protected void scrollToDirection(int speed,ScrollDirection direction) {
		// dX is the distance from the current myEndX. Example with width 1000: ScrollToRight from
		// myEndX 300 gives 750, ending at 1050 beyond the right edge; ScrollToLeft without an edge
		// touch from myStartX 800 gives -1870.
		int dX;
		switch (direction){
			case  ScrollToLeft:
				if (isEdgeTouch) {
					dX = -((myEndX + this.myWidth * 2 / 3 + 70));
					isLeftBottom = false;
				} else {
					dX = -(myStartX + this.myWidth + 70);
				}
				break;
			case  ScrollToRight:
				dX = (this.myWidth - myEndX + 50);
				isLeftBottom = true;
				break;
			case  ScrollResetFromRight:
				dX = -((myEndX + this.myWidth * 2 / 3 + 70));
				isLeftBottom = true;
				break;
			case  ScrollResetFromLeft:
				dX = this.myWidth - myEndX;
				if(isEdgeTouch){
					isLeftBottom = false;
				}
				break;
			default:
				dX = myStartX - myEndX;
				break;
		}

		LogUtils.i(TAG, "scrollDirection = " + direction);
		LogUtils.i(TAG, "myMode = " + myMode);
		LogUtils.i(TAG, "speed = " + speed);
		LogUtils.i(TAG, "myStartX = " + myStartX);
		LogUtils.i(TAG, "myEndX = " + myEndX);
		LogUtils.i(TAG, "finalX = " + dX);
		LogUtils.i(TAG, "mTouch.x---- *= " + touch.x);

		// A fast scroll lasts 100 ms and a normal one 500 ms.
		if(fastScroll){
			scroller.startScroll(myEndX, 0, dX, 0, 100);
		}else{
			scroller.startScroll(myEndX, 0, dX, 0, 500);
		}
		// The speed and shadow width are updated before the first scroll step is taken.
		updateScrollSpeed();
		continueScroll();
	}

	@Override
	public void onManualTouchDown(int mStartX, int y) {
		// Three edge-touch zones, in integer arithmetic: the left half, the band from width/2 to
		// width/3*2 in the top third, and the right third within the middle third of the height.
		// Any other start curls a corner.
		super.onManualTouchDown(mStartX, y);
		LogUtils.v(TAG, "startManuallyDown x and y:" + mStartX + "***myStartX***" + myStartX);
		if (mStartX <= this.myWidth / 2) { //左侧坐标为起始点
			isEdgeTouch = true;
		} else if (mStartX > this.myWidth / 2 && mStartX < this.myWidth / 3 * 2 && y < myHeight / 3) {
			isEdgeTouch = true;
		} else if (mStartX > this.myWidth / 3 * 2 && y >= myHeight / 3 && y <= myHeight / 3 * 2) {
			isEdgeTouch = true;
		} else {
			isEdgeTouch = false;
		}

		// The corner is chosen from the same start point, even for edge touches.
		setCornerFromTouch(mStartX, y);
	}

	@Override
	protected void setupAnimatedScrollingStart(Integer mStartX, Integer y) {
		LogUtils.v(TAG, "setupAnimatedScrollingStart x and y:" + mStartX + "," + y);
		// Both values must be null or both set; a single null would throw NullPointerException
		// when unboxed. With both null, a synthetic start is used: (0,0) for previous or current,
		// and (width-50, height/2) for next.
		if(mStartX == null && y == null){
			int touchAreaX, touchAreaY;
			if (myPageIndex == ZLViewEnums.PageIndex.previous) { //左侧坐标为起始点
				touchAreaX = 0;
				touchAreaY = 0;
			} else if (myPageIndex == ZLViewEnums.PageIndex.next) {
				touchAreaX = myWidth - 50;
				touchAreaY = myHeight / 2;
			} else {
				touchAreaX = 0;
				touchAreaY = 0;
			}
			mStartX = touchAreaX;
			y = touchAreaY;
			isEdgeTouch = true;
		}

		// Same zones as onManualTouchDown, but here the zone also sets isLeftBottom: left zones
		// turn back, the right middle zone turns forward.
		if (mStartX <= myWidth / 2) { //左侧坐标为起始点
			isEdgeTouch = true;
			isLeftBottom = true;
		} else if (mStartX > myWidth / 2 && mStartX < myWidth / 3 * 2 && y < myHeight / 3) {
			isEdgeTouch = true;
			isLeftBottom = true;
		} else if (mStartX > myWidth / 3 * 2 && y >= myHeight / 3 && y <= myHeight / 3 * 2) {
			isEdgeTouch = true;
			isLeftBottom = false;
		} else {
			isEdgeTouch = false;
		}

		// Start and end are equal, so the first frame shows no displacement.
		myStartX = mStartX;
		myStartY = y;
		myEndX = mStartX;
		myEndY = y;
		setCornerFromTouch(mStartX, y);

	}

	/**
	 * A widget in fast mode multiplies mySpeed by 1.5, otherwise by 0.4; without a widget the
	 * speed is unchanged.
	 */
	private void updateScrollSpeed() {
		if(widget != null){
			if(widget.isFastMode){
				mySpeed *=1.5;
			}else{
				mySpeed *=0.4;
			}
		}
		LogUtils.i(TAG, "myWidth:"+myWidth);
		// Example: a width of 1080 falls in the under-1920 tier, giving 25 for edge touches and 18
		// otherwise.
		if (this.myWidth < 480) {

			if(isEdgeTouch){
				shadowWidth = 10;
			}else{
				shadowWidth = 8;
			}

		} else if (this.myWidth < 720) {

			if(isEdgeTouch){
				shadowWidth = 15;
			}else{
				shadowWidth = 10;
			}

		} else if (this.myWidth < 1080) {

			if(isEdgeTouch){
				shadowWidth = 20;
			}else{
				shadowWidth = 13;
			}

		} else if (this.myWidth < 1920) {

			if(isEdgeTouch){
				shadowWidth = 25;
			}else{
				shadowWidth = 18;
			}

		} else {

			if(isEdgeTouch){
				shadowWidth = 30;
			}else{
				shadowWidth = 24;
			}
		}

	}

	@SuppressLint("NewApi")
	@Override
	public void continueScroll() {
		// With animation settings disabled, nothing moves and the animation is not finished here.
		if (!getSettings().enabled) {
			return;
		}
		// While the scroller runs, its x becomes the new end position for the next frame.
		if (scroller.computeScrollOffset()) {
			myEndX = scroller.getCurrX();
			LogUtils.i(TAG, "mTouch.x----getCurrX = " + myEndX + "***myFinalX" + scroller.getFinalX());
			LogUtils.d(TAG, "getScrollFriction()***"+ViewConfiguration.getScrollFriction());
			// A backward animation that reaches its start stops early instead of waiting for the
			// scroller to finish.
			if (myMode == Mode.AnimatedScrollingBackward && myEndX == myStartX) {
				LogUtils.d(TAG, "myMode == Mode.AnimatedScrollingBackward");
				scroller.abortAnimation();
				onAnimationFinished();
			}
		} else {
			// The rightToLeft direction state is reset for the next gesture, with the final
			// position as the provisional first move.
			judgeStep = 0;
			judgeStartX = 0;
			judgeFirstMoveX = myEndX;
			onAnimationFinished();
		}
	}


	/**
	 * 设置配色方案
	 *
	 * @param index 配色方案编号
	 */
	public void setColorScheme(int index) {
		// Sets the page background plus three gradient pairs from transparent to translucent. The
		// shadow drawables pick up new arrays only when createGradientDrawables runs, which
		// initialize does.
		switch (index) {
			case 0: // default color
				backgroundColor = 0xFFE3D4B3;

				backGradientColors = new int[2];
				backGradientColors[0] = 0x0036210D;
				backGradientColors[1] = 0x5036210D;

				foldGradientColors = new int[2];
				foldGradientColors[0] = 0x60111111;
				foldGradientColors[1] = 0x00111111;

				shadowGradientColors = new int[2];
				shadowGradientColors[0] = 0x30111111;
				shadowGradientColors[1] = 0x00111111;
				break;

			case 1:
				backgroundColor = 0xFFC7D9BD;

				backGradientColors = new int[2];
				backGradientColors[0] = 0x00243C16;
				backGradientColors[1] = 0x50243C16;

				foldGradientColors = new int[2];
				foldGradientColors[0] = 0x60111111;
				foldGradientColors[1] = 0x00111111;

				shadowGradientColors = new int[2];
				shadowGradientColors[0] = 0x30111111;
				shadowGradientColors[1] = 0x00111111;
				break;

			case 2:
				backgroundColor = 0xFFE3E3E3;

				backGradientColors = new int[2];
				backGradientColors[0] = 0x00333333;
				backGradientColors[1] = 0x50333333;

				foldGradientColors = new int[2];
				foldGradientColors[0] = 0x60111111;
				foldGradientColors[1] = 0x00111111;

				shadowGradientColors = new int[2];
				shadowGradientColors[0] = 0x30111111;
				shadowGradientColors[1] = 0x00111111;
				break;

			case 3:
				backgroundColor = 0xFF080808;

				backGradientColors = new int[2];
				backGradientColors[0] = 0x00000000;
				backGradientColors[1] = 0x50000000;

				foldGradientColors = new int[2];
				foldGradientColors[0] = 0x60000000;
				foldGradientColors[1] = 0x00000000;

				shadowGradientColors = new int[2];
				shadowGradientColors[0] = 0x30000000;
				shadowGradientColors[1] = 0x00000000;
				break;
			case 4:
				backgroundColor=0xFFDACAAE;

				backGradientColors=new int[2];
				backGradientColors[0]=0x00D5BF97;
				backGradientColors[1]=0x50D5BF97;

				foldGradientColors=new int[2];
				foldGradientColors[0]=0x60111111;
				foldGradientColors[1]=0x00111111;

				shadowGradientColors=new int[2];
				shadowGradientColors[0]=0x10111111;
				shadowGradientColors[1]=0x00111111;
				break;
			// An unknown index keeps whatever colours were set before.
			default:
				break;
		}
	}


	/**
	 * Builds mirrored pairs of linear gradients; the draw steps pick one of each pair by corner
	 * (isRightAndLeftBottom) so the dark side always faces the fold.
	 */
	private void createGradientDrawables() {
		backShadowRight = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, backGradientColors);
		backShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		backShadowLeft = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, backGradientColors);
		backShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		frontShadowRight = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, foldGradientColors);
		frontShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		frontShadowLeft = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, foldGradientColors);
		frontShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		foldShadowRightEdge = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, shadowGradientColors);
		foldShadowRightEdge.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		foldShadowLeftEdge = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, shadowGradientColors);
		foldShadowLeftEdge.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		foldShadowTop = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowGradientColors);
		foldShadowTop.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		foldShadowBottom = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowGradientColors);
		foldShadowBottom.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	}
}
