/*
 * Draws a water-fill wave clipped to a circle or square. On each size change, buildWaveShader
 * paints one full sine wavelength into a bitmap the size of the view. It uses a solid wave and
 * then a gradient foam layer offset by a quarter wave, and wraps the bitmap in a BitmapShader that
 * repeats horizontally. onDraw moves that shader with a matrix built from the length, amplitude,
 * shift and level ratios, then fills the chosen shape with it. setProgress sets the water level
 * and whether anything is drawn.
 */
package com.galmeto.game.room.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class BangWaveView extends View {
	public static final int PRIMARY_WAVE_COLOR = Color.parseColor("#ffb72d");
	public static final int SECONDARY_WAVE_COLOR  = Color.parseColor("#ffffff");
	public static final ShapeType DEFAULT_SHAPE  = ShapeType.CIRCLE;

	/**
	 * The ratios are relative to the view size. The defaults of 0.05 amplitude and 0.5 level match
	 * the geometry baked into the bitmap, so at the defaults the matrix leaves the wave unscaled.
	 */
	private float amplitudeRatio = 0.05f;
	private float waterLevelRatio = 0.5f;
	private float waveShiftRatio = 0;
	private float waveLengthRatio = 1;

	private boolean showWave;

	private int waveColor = PRIMARY_WAVE_COLOR;
	private int foamColor = SECONDARY_WAVE_COLOR;
	/**
	 * These alpha values are on the 0–255 scale and are applied to the wave pass and the foam pass
	 * of the bitmap.
	 */
	private int waveAlpha = 145;
	private int foamAlpha = 61;

	private ShapeType shapeType = DEFAULT_SHAPE;

	private BitmapShader waveShader;
	private Paint wavePaint;
	private Matrix shaderMatrix;

	/**
	 * These values are derived from the current size in buildWaveShader and describe the unscaled
	 * bitmap wave.
	 */
	private double angularFrequency;
	private float amplitudePx;
	private float waterLevelPx;
	private float waveWidth;
	private Paint borderPaint;

	public BangWaveView(Context context) {
		super(context);
		initPaints();
	}

	public BangWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public BangWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaints();
	}

	private void initPaints() {
		shaderMatrix = new Matrix();
		wavePaint = new Paint();
		wavePaint.setAntiAlias(true);
	}
	public float getWaveShiftRatio() {
		return waveShiftRatio;
	}
	public void setWaveShiftRatio(float waveShiftRatio) {
		if (this.waveShiftRatio != waveShiftRatio) {
			this.waveShiftRatio = waveShiftRatio;
			invalidate();
		}
	}
	public float getWaterLevelRatio() {
		return waterLevelRatio;
	}
	public void setProgress(float progress) {
		// The block runs when the level changes or when the wave is hidden. A progress of 0 only
		// hides the wave: it keeps the old level and does not invalidate. A nonzero value, for
		// example 0.3, shows the wave, stores 0.3 and requests a redraw.
		if (waterLevelRatio != progress || !showWave) {
			if (progress == 0) {
				setShowWave(false);
			}else{
				setShowWave(true);
				this.waterLevelRatio = progress;
				invalidate();
			}
		}
	}
	public float getAmplitudeRatio() {
		return amplitudeRatio;
	}
	public void setAmplitudeRatio(float amplitudeRatio) {
		if (this.amplitudeRatio != amplitudeRatio) {
			this.amplitudeRatio = amplitudeRatio;
			invalidate();
		}
	}
	public float getWaveLengthRatio() {
		return waveLengthRatio;
	}
	public void setWaveLengthRatio(float waveLengthRatio) {
		// Unlike the other setters, this one does not invalidate, so the new length appears at the
		// next redraw.
		this.waveLengthRatio = waveLengthRatio;
	}
	public void setShowWave(boolean showWave) {
		this.showWave = showWave;
	}
	public void setShapeType(ShapeType shapeType) {
		this.shapeType = shapeType;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The shader bitmap is rebuilt at every size change, because the wave geometry is tied to
		// the view's pixel size.
		buildWaveShader();
	}

	private void buildWaveShader() {
		// One full sine period spans exactly the view width, so the bitmap tiles horizontally
		// without a seam. With a width of 200, x = 50 gives sin(π/2) = 1, which is the lowest
		// point of the crest line.
		angularFrequency = 2 * Math.PI / getWidth();
		// The height is scaled by the same 0.05 and 0.5 defaults as the ratios. A height of 200
		// gives a 10 px amplitude and a water line at 100 px.
		amplitudePx = getHeight() * 0.05f;
		waterLevelPx = getHeight() * 0.5f;
		waveWidth = getWidth();
		Bitmap bitmap = Bitmap.createBitmap(getWidth(),
				getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint wavePaint = new Paint();

		wavePaint.setStrokeWidth(2);
		wavePaint.setAntiAlias(true);

		// Draw default waves into the bitmap
		int width = getWidth() + 1;
		int height = getHeight() + 1;
		// One extra column and row are covered, so columns 0 to width are all painted and each
		// line reaches the bottom edge. The y values are kept for the offset foam pass.
		float[] waves = new float[width];
		// We draw a different wave with a different color and alpha to get the
		// effect
		wavePaint.setColor(this.waveColor);
		wavePaint.setAlpha(this.waveAlpha);
		for (int i = 0; i < width; i++) {
			float x = i;
			float y = (float) (waterLevelPx + amplitudePx
					* Math.sin(x * angularFrequency));

			// A vertical line from the curve down to the bottom fills the water under the wave.
			canvas.drawLine(x, y, x, height, wavePaint);

			waves[i] = y;
		}
		int foamColor1 = Color.parseColor("#dba236");
		int foamColor2 = Color.parseColor("#fefb53");
		// The foam pass uses a vertical gradient over the full height, and the alpha set after the
		// color still scales the gradient's opacity.
		wavePaint.setShader(new LinearGradient(0, 0, 0, getHeight(), foamColor1, foamColor2, Shader.TileMode.REPEAT));
		wavePaint.setColor(this.foamColor);
		wavePaint.setAlpha(this.foamAlpha);
		// Each foam column copies the wave height a quarter width ahead, wrapping modulo width +
		// 1. With a width of 200 the shift is 50, so column 180 uses waves[230 % 201], which is
		// waves[29].
		int wavesShift = (int) (waveWidth / 4f);
		for (int i = 0; i < width; i++) {
			canvas.drawLine(i, waves[(i + wavesShift) % width], i, height, wavePaint);
		}
		
		// Use the bitmap to create the shader
		this.waveShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT,
				Shader.TileMode.CLAMP);
		// This targets the field paint; the local wavePaint above only draws into the bitmap.
		this.wavePaint.setShader(waveShader);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (showWave && waveShader != null) {

			// The hidden branch clears the shader, so it has to be put back before the first
			// visible draw.
			if (wavePaint.getShader() == null) {
				wavePaint.setShader(waveShader);
			}
			// The x scale equals waveLengthRatio. The y scale is amplitudeRatio / 0.05, pivoted on
			// the bitmap's water line, so an amplitudeRatio of 0.1 doubles the wave height without
			// moving the line.
			shaderMatrix.setScale(1f / 1 * waveLengthRatio, amplitudeRatio
					/ 0.05f, 0, waterLevelPx);

			// The x shift is waveShiftRatio of a width, so 0.25 moves a quarter wave. The y shift
			// is (0.5 − level) × height. A level of 0.3 with a height of 200 moves the line down
			// 40 px to 140, leaving 30% of the height filled.
			shaderMatrix.postTranslate(getWidth() * (waveShiftRatio),
					(0.5f - waterLevelRatio) * getHeight());

			waveShader.setLocalMatrix(shaderMatrix);
			// Without a border paint the width is 0, and the shape fills the whole view.
			float borderWidth = borderPaint == null ? 0 : borderPaint
					.getStrokeWidth();
			switch (shapeType) {
			case CIRCLE:
				if (borderWidth > 0) {
					canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
							(getWidth() - borderWidth) / 2f - 1f, borderPaint);
				}
				// The radius comes from the width alone and is inset by the border width.
				float radius = getWidth() / 2f - borderWidth;
				canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
						radius, wavePaint);
				break;
			case SQUARE:
				if (borderWidth > 0) {
					canvas.drawRect(
							borderWidth / 2f,
							borderWidth / 2f,
							getWidth() - borderWidth / 2f - 0.5f,
							getHeight() - borderWidth / 2f - 0.5f,
							borderPaint);
				}
				canvas.drawRect(borderWidth, borderWidth, getWidth()
						- borderWidth, getHeight() - borderWidth, wavePaint);
			}
		}else{
			// The shader is dropped while the wave is hidden, so nothing is drawn and the check
			// above re-attaches it later.
			wavePaint.setShader(null);
		}
	}
	public enum ShapeType {
		CIRCLE, SQUARE
	}
}
