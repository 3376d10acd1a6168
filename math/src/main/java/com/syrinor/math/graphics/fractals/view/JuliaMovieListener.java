package com.syrinor.math.graphics.fractals.view;

/** Receives notifications about the state of a Julia movie and its computation.*/
public interface JuliaMovieListener {
  
  /** Called when computation of the movie has started.*/
  public void movieComputationStarted();
  
  /** Called when computation of the movie has ended.*/
  public void movieComputationEnded();
  
  /** Called when the movie begins to play.*/
  public void moviePlaying();
  
  /** Called when the movie stops playing.*/
  public void movieStopped();
}
