/*
 * Reads the whole stream as an android.graphics.Movie, then samples it every FRAME_DELAY ms from
 * time 0 up to its duration. Each sample is drawn into a new full-size ARGB bitmap. The frame list
 * goes to onParseComplete, or a code goes to onParseFailed. Nothing happens until start() is
 * called, and the listener is called on this thread.
 */
package com.galmeto.kkcommon.room.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes an animated GIF on its own thread into frames of FRAME_DELAY ms each and hands them
 * to the listener. Codes: 1 unreadable picture, 2 no frames.
 */
public class GifDecoder extends Thread {

    static final int FRAME_DELAY = 100;

    private final InputStream in;
    private final GifDecodeListener listener;

    public GifDecoder(InputStream in, GifDecodeListener listener) {
        this.in = in;
        this.listener = listener;
    }

    @Override
    public void run() {
        Movie movie = Movie.decodeStream(in);
        // A null movie or a zero or negative size ends the run with code 1 before any bitmap is
        // made.
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            listener.onParseFailed(1);
            return;
        }
        // A duration of 0 is raised to FRAME_DELAY, so at least one frame is drawn. For example, a
        // duration of 350 gives frames at 0, 100, 200 and 300, four in all.
        int duration = Math.max(movie.duration(), FRAME_DELAY);
        List<GifFrame> frames = new ArrayList<GifFrame>();
        for (int t = 0; t < duration; t += FRAME_DELAY) {
            // Every frame is a separate bitmap of width times height times 4 bytes; a 100x100
            // picture costs 40,000 bytes per frame.
            Bitmap bitmap = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
            movie.setTime(t);
            movie.draw(new Canvas(bitmap), 0, 0);
            frames.add(new GifFrame(bitmap, FRAME_DELAY));
        }
        if (frames.isEmpty()) {
            listener.onParseFailed(2);
        } else {
            listener.onParseComplete(frames);
        }
    }
}
