/*
 * Forwards SurfaceHolder calls to the holder passed to its constructor, so it can stand wherever
 * that holder is expected while dropping keep-screen-on requests. Callbacks, canvas locking and
 * sizing all act on the wrapped holder, so state set through the wrapper and through the original
 * holder is the same state.
 */
package com.selvero.crocus.flowers.spring.bloom;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * Wrapper around a {@link SurfaceHolder}
 */
public final class SurfaceHolderWrapper implements SurfaceHolder {
	
	/**
	 * A {@link SurfaceHolder}
	 */
	
    private SurfaceHolder surfaceHolder;

    /**
     * The holder must not be null: every forwarded call dereferences it.
     */
    public SurfaceHolderWrapper(SurfaceHolder surfaceHolder) {
    	
        this.surfaceHolder = surfaceHolder;
        
    }
    
    /**
     * {@inheritDoc}
     */    
    @Override
    public final void addCallback(final Callback callback) {
    	
        // Callbacks go on the wrapped holder, so one added here can be removed through either
        // object.
        this.surfaceHolder.addCallback(callback);
    }

    /**
     * {@inheritDoc}
     */    
    @Override
    public final Surface getSurface() {
    	
        return this.surfaceHolder.getSurface();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Rect getSurfaceFrame() {
    	
    	return this.surfaceHolder.getSurfaceFrame();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isCreating() {
    	
    	return this.surfaceHolder.isCreating();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Canvas lockCanvas() {
    	
    	// A canvas locked here must be posted with unlockCanvasAndPost on this wrapper or on the
    	// wrapped holder, since both reach the same surface.
    	return this.surfaceHolder.lockCanvas();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Canvas lockCanvas(final Rect dirty) {
    	
    	return this.surfaceHolder.lockCanvas(dirty);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void removeCallback(final Callback callback) {
    	
    	this.surfaceHolder.removeCallback(callback);
        
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setFixedSize(final int width, final int height) {
    	
    	// Size and format changes act on the wrapped holder's surface directly.
    	this.surfaceHolder.setFixedSize(width, height);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setFormat(final int format) {
    	
    	this.surfaceHolder.setFormat(format);
    }

    /**
     * Ignored; the wrapped holder's screen-on state is left unchanged.
     */
    @Override
    public final void setKeepScreenOn(final boolean screenOn) {
    	
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setSizeFromLayout() {
    	
    	this.surfaceHolder.setSizeFromLayout();
        
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setType(final int type) {
    	
    	this.surfaceHolder.setType(type);
        
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void unlockCanvasAndPost(final Canvas canvas) {
    	
    	this.surfaceHolder.unlockCanvasAndPost(canvas);
    }
}
