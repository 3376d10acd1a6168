package com.syrinor.math.graphics.fractals.view;

/** An interface that is implemented whenever a controller for a Julia Movie
needs to be defined.  Controls for playing/pausing/stepping/stopping the 
animation, and making/clearing movies can be defined using an implementor
of this interface.  Additionally, the listener methods: <CODE>
movieComputationStarted(), movieComputationEnded(), moviePlaying(), and
movieStopped()</CODE> are required.
*/
public interface JuliaMovieController {
  
  /** Starts the movie.*/
  public void play();
  
  /** Pauses the movie.*/
  public void pause();
  
  /** Forwards the movie to the next frame.*/
  public void step();
  
  /** Stops the movie.*/
  public void stop();
  
  /** Causes the movie to compute.*/
  public void makeMovie();
  
  /** If the movie is computing, this will terminate the computation of the
  movie.*/
  public void abortMovieComputation();
  
  /** Used to clear the current path, so another may be set.*/
  public void clearNodes();
  
  /** Called when computation of the movie has started.*/
  public void movieComputationStarted();
  
  /** Called when computation of the movie has ended.*/
  public void movieComputationEnded();
  
  /** Called when the movie begins to play.*/
  public void moviePlaying();
  
  /** Called when the movie stops playing.*/
  public void movieStopped();
}
