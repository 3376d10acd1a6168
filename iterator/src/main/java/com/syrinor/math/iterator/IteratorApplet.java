/*
 * Lets a user pick one of six iteration functions, type its parameter c and seed x(0), and view
 * the orbit as a list, an animated time series or a histogram. go() parses the text fields, builds
 * the chosen IterationFunction and passes separately generated 2001-value orbits to the histogram,
 * the time-series canvas and the orbit list. updateTextFields() refills the fields with the
 * defaults of the selected function. As listener of the canvas and the list, the applet keeps the
 * scrollbar and the play, pause and reset buttons in step with the canvas position and animation
 * state. init() must run before start(), which uses the components init() builds.
 */
package com.syrinor.math.iterator;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextField;

public class IteratorApplet extends Applet
  implements TimeSeriesListener, SelectionListener {

  // User interface components
  private TimeSeriesCanvas timeSeries;
  private Panel timeSeriesPanel;
  private Panel displayPanel;
  private CardLayout cardLayout;
  private Histogram histogram;
  private Choice dropDownList;
  private ItineraryListView orbitList;
  private Label functionLabel;
  private TextField cTextField;
  private TextField seedTextField;
  private Checkbox clearTSCheckBox;
  private Scrollbar scrollbar;
  private Button forwardButton;
  private Button backButton;
  private Button pauseButton;
  private Button resetButton;
  private Button histButton;
  private Button tsButton;
  private Button goButton;

  // String constants for selecting functions
  public static final String SQUARING = "x^2+c";
  /**
   * Each label is both a Choice entry and the key that go() and updateTextFields() match the
   * selected item against, so changing the text changes both.
   */
  public static final String LOGISTIC = "cx(1-x)";
  public static final String SIN = "c sin(x)";
  public static final String COS = "c cos(x)";
  public static final String DOUBLING = "2x mod 1";
  public static final String LINEAR = "cx+1";

  // Length of the itinerary shown in the orbit list
  public static final int ITIN_LIST_LENGTH = 2001;

  // Length of the iteration we will display in the histogram
  public static final int HIST_ITIN_LENGTH = 2001;

  // Length of the time-series
  public static final int TIME_SERIES_LENGTH = 2001;

  /**
   * go() shows c rounded to DECIMAL_PLACES - 1 = 5 decimals, so π appears as 3.14159.
   */
  public static final int DECIMAL_PLACES = 6;

  private double minSeed;
  private double maxSeed;
  private double defaultSeed;

  private double minParam;
  private double maxParam;
  private double defaultParam;

  // Initial values of seeds when page is (re)started
  public static final double DEFAULT_SQUARING_SEED = 0.0;
  public static final double DEFAULT_LOGISTIC_SEED = 0.5;
  public static final double DEFAULT_SIN_SEED = Math.PI / 2;
  public static final double DEFAULT_COS_SEED = 0.0;
  public static final double DEFAULT_DOUBLING_SEED = 0.2;
  public static final double DEFAULT_LINEAR_SEED = -3.0;

  // Initial values of parameters when page is (re)started
  public static final double DEFAULT_SQUARING_PARAM = -2.0;
  public static final double DEFAULT_LOGISTIC_PARAM = 4.0;
  public static final double DEFAULT_SIN_PARAM = Math.PI;
  public static final double DEFAULT_COS_PARAM = Math.PI;
  public static final double DEFAULT_LINEAR_PARAM = -1.0;

  // Seed ranges
  public static final double MIN_SQUARING_SEED = -2.0;

  /**
   * Of the seed ranges, only the squaring bounds are read here, by start(); go() takes each
   * function's bounds from the function itself.
   */
  public static final double MAX_SQUARING_SEED = 2.0;
  public static final double MIN_LOGISTIC_SEED = 0.0;
  public static final double MAX_LOGISTIC_SEED = Math.PI;
  public static final double MIN_SIN_SEED = 0.0;
  public static final double MAX_SIN_SEED = Math.PI;
  public static final double MIN_COS_SEED = -Math.PI;
  public static final double MAX_COS_SEED = Math.PI;
  public static final double MIN_DOUBLING_SEED = 0;
  public static final double MAX_DOUBLING_SEED = 1;
  public static final double MIN_LINEAR_SEED = -10;
  public static final double MAX_LINEAR_SEED = 10;

  // Parameter ranges
  public static final double MIN_SQUARING_PARAM = -2;
  public static final double MAX_SQUARING_PARAM = 2;

  public static final double MIN_LOGISTIC_PARAM = 0;
  public static final double MAX_LOGISTIC_PARAM = Math.PI;
  public static final double MIN_SIN_PARAM = 0;
  public static final double MAX_SIN_PARAM = Math.PI;
  public static final double MIN_COS_PARAM = -Math.PI;
  public static final double MAX_COS_PARAM = Math.PI;
  public static final double MIN_LINEAR_PARAM = -10;
  public static final double MAX_LINEAR_PARAM = 10;

  /**
   * Builds the component tree: the function Choice above the orbit list on the west, and in the
   * centre a label on top, then a CardLayout holding the histogram and the time-series card
   * (canvas, scrollbar, play buttons). Below those sit the c and x(0) fields, the clear checkbox
   * and the card buttons.
   */
  public void init() {
    setLayout(new BorderLayout());
    setBackground(Color.white);

    Panel outputPanel = new Panel();
    outputPanel.setLayout(new BorderLayout());

    timeSeriesPanel = new Panel();
    timeSeriesPanel.setLayout(new BorderLayout());

    timeSeries = new TimeSeriesCanvas();
    timeSeries.addTimeSeriesListener(this);
    timeSeriesPanel.add("Center", timeSeries);

    Panel southOfTSPanel = new Panel();
    southOfTSPanel.setLayout(new BorderLayout());
    scrollbar = new Scrollbar(Scrollbar.HORIZONTAL);
    southOfTSPanel.add("North", scrollbar);

    displayPanel = new Panel();
    cardLayout = new CardLayout();
    displayPanel.setLayout(cardLayout);

    histogram = new Histogram();
    displayPanel.add("histogram", histogram);
    displayPanel.add("timeSeries", timeSeriesPanel);

    outputPanel.add("Center", displayPanel);

    Panel playButtonPanel = new Panel();
    playButtonPanel.setLayout(new FlowLayout());
    forwardButton = new Button("Play forward");
    backButton = new Button("Play backward");
    // Only Play forward starts enabled; the listener callbacks and handleEvent switch the others
    // on as the position and animation state change.
    backButton.disable();
    pauseButton = new Button("Pause");
    pauseButton.disable();
    resetButton = new Button("Reset");
    resetButton.disable();
    playButtonPanel.add(forwardButton);
    playButtonPanel.add(backButton);
    playButtonPanel.add(pauseButton);
    playButtonPanel.add(resetButton);

    Panel typeInPanel = new Panel();
    typeInPanel.setLayout(new FlowLayout());
    typeInPanel.add(new Label("c=", Label.RIGHT));
    cTextField = new TextField(5);
    typeInPanel.add(cTextField);
    typeInPanel.add(new Label("x(0)=", Label.RIGHT));
    seedTextField = new TextField(5);
    typeInPanel.add(seedTextField);
    goButton = new Button("Go!");
    typeInPanel.add(goButton);

    southOfTSPanel.add("South", playButtonPanel);

    timeSeriesPanel.add("South", southOfTSPanel);

    histButton = new Button("Histogram");
    tsButton = new Button("TimeSeries");

    Panel buttonPanel = new Panel();
    buttonPanel.setLayout(new FlowLayout());
    buttonPanel.add(histButton);
    buttonPanel.add(tsButton);

    Panel holdPlotPanel = new Panel();
    holdPlotPanel.setLayout(new FlowLayout());
    clearTSCheckBox = new Checkbox("Clear Time Series when plotting New Function");
    // Checked by default, so each plot replaces the earlier orbits on the time series.
    clearTSCheckBox.setState(true);
    holdPlotPanel.add(clearTSCheckBox);

    Panel southPanel = new Panel();
    southPanel.setLayout(new GridLayout(3, 1, 2, 2));
    southPanel.add(typeInPanel);
    southPanel.add(holdPlotPanel);
    southPanel.add(buttonPanel);

    outputPanel.add("South", southPanel);

    functionLabel = new Label("", Label.CENTER);
    outputPanel.add("North", functionLabel);

    Panel leftPanel = new Panel();
    leftPanel.setLayout(new BorderLayout());

    dropDownList = new Choice();
    dropDownList.addItem(SQUARING);
    dropDownList.addItem(LOGISTIC);
    dropDownList.addItem(SIN);
    dropDownList.addItem(COS);
    dropDownList.addItem(DOUBLING);
    dropDownList.addItem(LINEAR);

    orbitList = new ItineraryListView();
    orbitList.addSelectionListener(this);

    leftPanel.add("North", dropDownList);
    leftPanel.add("Center", orbitList);

    add("West", leftPanel);
    add("Center", outputPanel);

    // CardLayout shows the first card added, the histogram, unless told otherwise, so the time
    // series is chosen explicitly.
    cardLayout.show(displayPanel, "timeSeries");
  }

  /**
   * Runs at each (re)start: it widens both plots to at least the squaring seed bounds [-2, 2],
   * refills the fields and plots once.
   */
  public void start() {
    // Set up range for squaring function
    timeSeries.ensureMinimumValue(MIN_SQUARING_SEED);
    timeSeries.ensureMaximumValue(MAX_SQUARING_SEED);
    histogram.ensureMinimumValue(MIN_SQUARING_SEED);
    histogram.ensureMaximumValue(MAX_SQUARING_SEED);

    // The fields take the defaults of the function still selected, squaring at the first start.
    updateTextFields();

    // go() must come after the fields are filled, since it parses their text.
    go();
  }

  public void stop() {
    timeSeries.pauseAnimation();
  }

  public void destroy() {
    timeSeries.pauseAnimation();
  }

  /**
   * Uses the AWT 1.0 event model: returning true marks the event as handled, while false lets it
   * pass on to the container.
   */
  public boolean action(Event e, Object o) {
    if (e.target == forwardButton) {
      timeSeries.animateForward();
      return true;
    }
    if (e.target == backButton) {
      timeSeries.animateBackward();
      return true;
    }
    if (e.target == pauseButton) {
      timeSeries.pauseAnimation();
      return true;
    }
    if (e.target == resetButton) {
      timeSeries.resetAnimation();
      return true;
    }
    if (e.target == histButton) {
      // The histogram holds only one orbit, so the clear option is forced on and locked while it
      // is shown; tsButton unlocks it again.
      cardLayout.show(displayPanel, "histogram");
      clearTSCheckBox.setState(true);
      clearTSCheckBox.disable();
      timeSeries.pauseAnimation();
      return true;
    }
    if (e.target == tsButton) {
      cardLayout.show(displayPanel, "timeSeries");
      clearTSCheckBox.enable();
      return true;
    }
    // A TextField sends an action event when Enter is pressed, so pressing Enter in either field
    // plots just as Go! does.
    if ((e.target == goButton) ||
        (e.target == cTextField) ||
        (e.target == seedTextField)) {
      go();
    }
    // Choosing a function only refills the fields with its defaults; nothing is plotted until Go!
    // or Enter.
    if (e.target == dropDownList) {
      updateTextFields();
    }
    return false;
  }

  /**
   * Scrollbar events move the canvas and then recompute which buttons fit the new position. A
   * selection in the orbit list carries the chosen iteration as an Integer in e.arg.
   */
  public boolean handleEvent(Event e) {
    if (e.target == scrollbar) {
      // Page clicks move one step; line, track and absolute scroll events jump to the scrollbar's
      // current value.
      if (e.id == Event.SCROLL_PAGE_DOWN) {
        timeSeries.stepForward();
      } else if (e.id == Event.SCROLL_PAGE_UP) {
        timeSeries.stepBackward();
      } else {
        timeSeries.moveTo(scrollbar.getValue());
      }
      if (timeSeries.atEnd()) {
        forwardButton.disable();
      } else {
        forwardButton.enable();
      }
      if (timeSeries.atStart()) {
        backButton.disable();
        resetButton.disable();
      } else {
        backButton.enable();
        resetButton.enable();
      }
      return true;
    } else if (e.target == orbitList) {
      if (e.id == Event.LIST_SELECT) {
        int value = ((Integer) e.arg).intValue();
        timeSeries.moveToIteration(value);
        return true;
      }
    }
    // All other events go to the default handler, which passes action events on to action().
    return super.handleEvent(e);
  }

  /**
   * The canvas's first, visible and last values become the scrollbar's value, thumb size and
   * maximum, with minimum 0. Both play buttons are off while animating, back and reset are off at
   * the start, and forward is off at the end.
   */
  public void timeSeriesUpdated(int first, int last, int visible) {
    scrollbar.setValues(first, visible, 0, last);
    if (timeSeries.isAnimating()) {
      forwardButton.disable();
      backButton.disable();
    } else {
      forwardButton.enable();
      backButton.enable();
    }
    if (timeSeries.atStart()) {
      backButton.disable();
      resetButton.disable();
    }
    if (timeSeries.atEnd()) {
      forwardButton.disable();
    }
  }

  /**
   * While animating, only Pause and Reset can be used.
   */
  public void animationStarted() {
    forwardButton.disable();
    backButton.disable();
    pauseButton.enable();
    resetButton.enable();
  }

  /**
   * Back to idle: each play direction is offered only if the canvas is not already at that end,
   * pause turns off, and reset stays on unless at the start.
   */
  public void animationStopped() {
    forwardButton.enable();
    if (timeSeries.atEnd()) {
      forwardButton.disable();
    }
    backButton.enable();
    if (timeSeries.atStart()) {
      backButton.disable();
    }
    pauseButton.disable();
    if (timeSeries.atStart()) {
      resetButton.disable();
    } else {
      resetButton.enable();
    }
  }

  /**
   * Parses both fields and builds the selected function. Only if that succeeds are the label and
   * all three views replotted; any parse or range error shows an ErrorDialog and leaves the
   * current plots as they were.
   */
  private void go() {
    String selectedFunction = dropDownList.getSelectedItem();

    IterationFunction f = null;
    String expr = "";
    double param = 0;
    double seed = 0;

    try {
      seed = (new Double(seedTextField.getText())).doubleValue();
    } catch (NumberFormatException e) {
      new ErrorDialog("The seed must be numeric");
      // An empty name matches no branch below, so no function is built and f stays null.
      selectedFunction = "";
    }

    // The doubling map takes no parameter, so its c field, which updateTextFields blanks, is never
    // parsed.
    if (!selectedFunction.equals(DOUBLING) && !selectedFunction.equals("")) {
      try {
        param = (new Double(cTextField.getText())).doubleValue();
      } catch (NumberFormatException e) {
        new ErrorDialog("The parameter must be numeric");
        selectedFunction = "";
      }
    }

    try {
      if (selectedFunction.equals(SQUARING)) {
        f = new SquaringFunction(seed, param);
        expr = "x^2";
        // The squaring label shows c unrounded with its sign moved into the operator: c = -2.0
        // gives "x^2 - 2.0", and c = 0 gives just "x^2".
        if (param > 0) {
          expr += " + " + param;
        } else if (param < 0) {
          expr += " - " + (-param);
        }
      } else if (selectedFunction.equals(LOGISTIC)) {
        f = new LogisticFunction(seed, param);
        // The other labels round c, so c = 4.0 gives "4.0 x (1-x) ".
        expr = round(param, DECIMAL_PLACES - 1) + " x (1-x) ";
      } else if (selectedFunction.equals(SIN)) {
        f = new SinFunction(seed, param);
        expr = round(param, DECIMAL_PLACES - 1) + " sin(x)";
      } else if (selectedFunction.equals(COS)) {
        f = new CosFunction(seed, param);
        expr = round(param, DECIMAL_PLACES - 1) + " cos(x)";
      } else if (selectedFunction.equals(DOUBLING)) {
        f = new DoublingFunction(seed);
        expr = "2x mod 1";
      } else if (selectedFunction.equals(LINEAR)) {
        f = new LinearFunction(seed, param);
        expr = round(param, DECIMAL_PLACES - 1) + " x + 1";
      }
    } catch (SeedOutOfRangeException e) {
      // The rejected constructor's message is shown as it stands, and f stays null, so nothing
      // below runs.
      new ErrorDialog(e.getMessage());
    } catch (ParameterOutOfRangeException e) {
      new ErrorDialog(e.getMessage());
    }
    if (f != null) {
      functionLabel.setText(expr);
      double min = f.getMinSeed();
      double max = f.getMaxSeed();
      // Set outright rather than widened, so the histogram range can shrink as well as grow to fit
      // this function.
      histogram.setMinimumValue(min);
      histogram.setMaximumValue(max);
      histogram.setItinerary(f.generateItinerary(HIST_ITIN_LENGTH));
      // With clearing on, the old orbits are removed and the range is set to this function's.
      // Otherwise the old orbits are kept, and the range goes through the ensure calls rather than
      // being set outright.
      if (clearTSCheckBox.getState()) {
        timeSeries.removeAllItineraries();
        timeSeries.setMinimumValue(min);
        timeSeries.setMaximumValue(max);
      } else {
        timeSeries.ensureMinimumValue(min);
        timeSeries.ensureMaximumValue(max);
      }
      // Each view gets its own generateItinerary call, each computed afresh from the same seed.
      timeSeries.addItinerary(f.generateItinerary(TIME_SERIES_LENGTH));
      orbitList.setItinerary(f.generateItinerary(ITIN_LIST_LENGTH));
      timeSeries.resetAnimation();
    }
  }

  /**
   * Overwrites whatever the user typed. The c field is disabled and blanked for the doubling map,
   * whose parameter go() never reads, and re-enabled for every other choice.
   */
  private void updateTextFields() {
    String selectedFunction = dropDownList.getSelectedItem();
    // Reset the text fields to the defaults of the selected function
    if (selectedFunction.equals(SQUARING)) {
      cTextField.enable();
      cTextField.setText(String.valueOf(DEFAULT_SQUARING_PARAM));
      seedTextField.setText(String.valueOf(DEFAULT_SQUARING_SEED));
    }
    if (selectedFunction.equals(LOGISTIC)) {
      cTextField.enable();
      cTextField.setText(String.valueOf(DEFAULT_LOGISTIC_PARAM));
      seedTextField.setText(String.valueOf(DEFAULT_LOGISTIC_SEED));
    }
    if (selectedFunction.equals(SIN)) {
      cTextField.enable();
      cTextField.setText(String.valueOf(DEFAULT_SIN_PARAM));
      seedTextField.setText(String.valueOf(DEFAULT_SIN_SEED));
    }
    if (selectedFunction.equals(COS)) {
      cTextField.enable();
      cTextField.setText(String.valueOf(DEFAULT_COS_PARAM));
      seedTextField.setText(String.valueOf(DEFAULT_COS_SEED));
    }
    if (selectedFunction.equals(DOUBLING)) {
      cTextField.disable();
      cTextField.setText("");
      seedTextField.setText(String.valueOf(DEFAULT_DOUBLING_SEED));
    }
    if (selectedFunction.equals(LINEAR)) {
      cTextField.enable();
      cTextField.setText(String.valueOf(DEFAULT_LINEAR_PARAM));
      seedTextField.setText(String.valueOf(DEFAULT_LINEAR_SEED));
    }
  }

  /**
   * Rounds half up, with factor = 10^decimals. For example, π to 5 decimals gives floor(314159.27
   * + 0.5) / 100000 = 3.14159, and -2.5 to 0 decimals gives -2. An int holds 10^decimals only
   * while decimals stays below 10.
   */
  private double round(double value, int decimals) {
    /* check that value is a number before going any further */
    if ( Double.isInfinite(value) || Double.isNaN(value)) {
      return value;
    }
    int factor = 1;
    for (int i = 0; i < decimals; i++) {
      factor *= 10;
    }
    return Math.floor(value * factor + 0.5) / factor;
  }

  /**
   * Has the same effect as a LIST_SELECT from the orbit list in handleEvent: the canvas moves to
   * the chosen iteration.
   */
  public void valueSelected(int iteration) {
    timeSeries.moveToIteration(iteration);
  }
}
