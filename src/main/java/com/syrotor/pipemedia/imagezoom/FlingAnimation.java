/*
 * Turns a fling velocity into per-update displacements, decaying it on each call and reporting
 * each move, then completion, to an optional listener.
 */
package com.syrotor.pipemedia.imagezoom;

public class FlingAnimation implements Animation {

	private float			velocityX, velocityY;
	private float			threshold	= 10;
	private float			factor		= 0.85f;
	private FlingAnimationListener	listener;

	@Override
	public boolean update( GestureImageView view, long timeDelta ) {

		// Treats timeDelta as milliseconds: a velocity of 1000 over 16 ms yields a move of 16.
		float timeFactor = timeDelta / 1000f;

		float moveX = velocityX * timeFactor;
		float moveY = velocityY * timeFactor;

		// Decay is per call, not per second: at 0.85, 1000 becomes 850, then 722.5.
		velocityX *= factor;
		velocityY *= factor;

		// Checked after decay, so the last move is still reported before onComplete.
		boolean isMoving = Math.abs( velocityX ) > threshold || Math.abs( velocityY ) > threshold;
		if( listener != null ) {
			listener.onMove( moveX, moveY );
			if( !isMoving )
				listener.onComplete();
		}

		return isMoving;

	}

	public void setVelocityX( float velocityX ) {
		this.velocityX = velocityX;
	}

	public void setVelocityY( float velocityY ) {
		this.velocityY = velocityY;
	}

	public void setFactor( float factor ) {
		this.factor = factor;
	}

	public void setListener( FlingAnimationListener listener ) {
		this.listener = listener;
	}

}
