package com.syrinor.math.graphics.fractals.view;

import java.awt.Button;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/** A control panel for Julia movies.  Its buttons call the methods of a
<CODE>JuliaMovieController</CODE>.  Play, pause, step, and stop controls are
implemented here with buttons.
<P>
Also implemented is the number of frames to use for the movie, frames per second, and
the maximum iterations to do on each frame of the movie.  There are buttons that make the
movie and clear the path, and text fields that let the user specify these values.*/
public class JuliaMovieControlPanel
extends Panel {
  
  /** The first horizontal panel, which contains the play, pause, step, and stop buttons.
  These should be self-explanatory.*/
  private Panel panel1;
  
  /** The second horizontal panel, which contains a <CODE>Label</CODE> and a 
  <CODE>TextField</CODE> to enter the frames per second.*/
  private Panel panel2;
  
  /** The third horizontal panel, which contains the make movie and clear path buttons.*/
  private Panel panel3;
  
  /** The fourth horizontal panel, which contains a <CODE>Label</CODE> and a <CODE>
  TextField</CODE> to specify the number of frames in the movie.*/
  private Panel panel4;
  
  /** The fifth horizontal panel, which contains <CODE>Label</CODE> and a <CODE>
  TextField</CODE> to specify the maximum iterations for computation for each frame.*/
  private Panel panel5;
  
  /** Plays the movie.*/
  private Button playButton;
  
  /** Makes the movie pause.*/
  private Button pauseButton;
  
  /** If the movie is playing, you can stop the progress.*/
  private Button stopButton;
  
  /** Steps to the next frame of the movie.*/ 
  private Button stepButton;
  
  /** This makes the movie, using the path currently selected.*/
  private Button makeMovieButton;
  
  /** This clears the movie path.*/
  private Button clearButton;
  
  /** Contains the number of frames to use in the movie.*/
  private TextField numberFramesTF;
  
  /** Says how fast to play the movie.*/
  private TextField fpsTF;
  
  /** Maximum number of iterations for each frame.*/
  private TextField maxItsTF;
  
  /** Here is the link to the controller.*/
  private JuliaMovieController controller;
  
  /** Lays out controls for the control panel.  The default number of 
  frames is 20; the default frames per second is 10; default maximum iterations
  is 50.*/
  public JuliaMovieControlPanel(JuliaMovieController controller) {
    // These defaults match the fallbacks used in readMaxIts, readNumberOfFrames and
    // readFramesPerSecond.
    this(controller, JuliaSetMovie.DEFAULT_NUMBER_OF_FRAMES, JuliaSetMovie.DEFAULT_FPS,
         JuliaSetMovie.DEFAULT_MAXITS);
  }
  
  /** Lays out controls for the control panel, using the given initial values for
  the number of frames, frames per second and maximum iterations.  No checking on
  reasonable bounds on data is done.*/
  public JuliaMovieControlPanel(JuliaMovieController controller, int numberOfFrames,
                                double framesPerSecond, int maxIterations) {
    panel1 = new Panel();
    panel1.setLayout(new FlowLayout(FlowLayout.CENTER));
    playButton = new Button("Play");
    pauseButton = new Button("Pause");
    stepButton = new Button("Step");
    stopButton = new Button("Stop");
    panel1.add(playButton);
    panel1.add(pauseButton);
    panel1.add(stepButton);
    panel1.add(stopButton);
    panel2 = new Panel();
    // A double is shown with its decimal part, so the default 10 appears as "10.0".
    fpsTF = new TextField(String.valueOf(framesPerSecond), 6);
    panel2.add(new Label("Frames per Second:"));
    panel2.add(fpsTF);
    panel3 = new Panel();
    panel3.setLayout(new FlowLayout(FlowLayout.CENTER));
    makeMovieButton = new Button("Make Movie");
    clearButton = new Button("Clear Path");
    panel3.add(makeMovieButton);
    panel3.add(clearButton);
    panel4 = new Panel();
    numberFramesTF = new TextField(String.valueOf(numberOfFrames), 6);
    panel4.add(new Label("Number of Frames:"));
    panel4.add(numberFramesTF);
    panel5 = new Panel();
    maxItsTF = new TextField(String.valueOf(maxIterations), 6);
    panel5.add(new Label("Maximum iterations (for each frame):"));
    panel5.add(maxItsTF);
    this.setLayout(new GridLayout(5, 1));
    this.add(panel1);
    this.add(panel2);
    this.add(panel3);
    this.add(panel4);
    this.add(panel5);
    // The controller is assigned last. Every button in action calls it, and no button should be
    // pressed before it is set.
    this.controller = controller;
  }
    
  /** Event handling for the buttons of this control panel:
<UL>
<LI><B>Play</B>: call controller.play()
<LI><B>Pause</B>: call controller.pause()
<LI><B>Step</B>: call controller.step()
<LI><B>Stop</B>: call controller.stop()
<LI><B>Make Movie</B>: call controller.makeMovie()
<LI><B>Clear Path</B>: call controller.clearNodes()
</UL>
*/
  public boolean action(Event event, Object arg) {
    // Every action is reported as handled, including return pressed in a text field. Those events
    // do nothing and are not passed to the parent.
    if (event.target == playButton)
      controller.play();
    else if (event.target == pauseButton)
      controller.pause();
    else if (event.target == stepButton)
      controller.step();
    else if (event.target == stopButton)
      controller.stop();
    else if (event.target == makeMovieButton)
      controller.makeMovie();
    else if (event.target == clearButton)
      controller.clearNodes();
    return true;
  }
  
  /** Reads the <CODE>maxItsTF</CODE> <CODE>TextField</CODE>.  If this cannot be parsed into
  an integer, then the method returns 50.  Otherwise, it is returned.*/
  public int readMaxIts() {
    // Any integer, including zero or a negative value, is returned as typed. Only unparsable text
    // falls back to 50.
    int result = JuliaSetMovie.DEFAULT_MAXITS;
    try {
      result = Integer.parseInt(maxItsTF.getText());
    } catch (NumberFormatException e) { }
    return result;
  }
    
  /** Reads the number of frames from the <CODE>numberFramesTF</CODE> 
  <CODE>TextField</CODE>.  If this cannot be parsed into an integer, then the 
  method returns 20.  Otherwise, it is returned.*/
  public int readNumberOfFrames() {
    int result = JuliaSetMovie.DEFAULT_NUMBER_OF_FRAMES;
    try {
      result = Integer.parseInt(numberFramesTF.getText());
    } catch (NumberFormatException e) { }
    return result;
  }

  /** Reads the frames per second from the <CODE>fpsTF</CODE> 
  <CODE>TextField</CODE>.  If this cannot be parsed into a <CODE>Double</CODE>, then the 
  method returns 10.  Otherwise, it is returned.*/
  public double readFramesPerSecond() {
    double result = JuliaSetMovie.DEFAULT_FPS;
    try {
      // new Double also accepts "NaN", "Infinity" and exponent forms, and these are returned as
      // parsed. It trims spaces, unlike Integer.parseInt in the other readers.
      result = (new Double(fpsTF.getText())).doubleValue();
    } catch (NumberFormatException e) { }
    return result;
  }

  /** Disables all components except the clear path button.  Used while computation
  of the movie is in progress.*/
  public void computationStarted() {
    // Clear Path stays enabled, so the path can still be cleared during computation.
    playButton.disable();
    pauseButton.disable();
    stepButton.disable();
    stopButton.disable();
    fpsTF.disable();
    numberFramesTF.disable();
    maxItsTF.disable();
    makeMovieButton.disable();
  }

  /** Enables parameter-changing components (<CODE>fpsTF</CODE>, <CODE> numberFramesTF
  </CODE>, <CODE>maxItsTF</CODE>,  <CODE>makeMovieButton</CODE>), so the movie can 
  be redone at will.  Also, the "Play" and "Step" buttons are enabled, so the movie can
  be viewed.*/
  public void computationEnded() {
    // Pause and Stop stay disabled from computationStarted, because nothing is playing yet.
    playButton.enable();
    stepButton.enable();
    fpsTF.enable();
    numberFramesTF.enable();
    maxItsTF.enable();
    makeMovieButton.enable();
  }

  /** Enables "Pause" and "Stop" buttons, so the animation can now be paused or stopped.  
  Disables "Play", "Step" and the parameter-changing controls.*/
  public void playing() {
    // Parameter fields and Make Movie are locked while playing, so the shown movie matches its
    // settings.
    playButton.disable();
    stepButton.disable();
    pauseButton.enable();
    stopButton.enable();
    fpsTF.disable();
    numberFramesTF.disable();
    maxItsTF.disable();
    makeMovieButton.disable();
  }

  /** When the movie is stopped, the parameter-changing controls are enabled.
  The "Stop" button is disabled, and the "Play" and "Step" buttons
  are enabled.  The "Pause" button is also disabled.*/
  public void stopped() {
    // This restores the same enabled set as computationEnded, with Pause and Stop explicitly
    // disabled.
    playButton.enable();
    pauseButton.disable();
    stepButton.enable();
    stopButton.disable();
    fpsTF.enable();
    numberFramesTF.enable();
    maxItsTF.enable();
    makeMovieButton.enable();
  }
}
