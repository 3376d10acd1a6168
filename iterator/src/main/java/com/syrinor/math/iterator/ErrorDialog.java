/*
 * Shows a modal dialog titled Error, owned by a new frame made for it, with the message as one
 * label per line above an OK button. Because the modal dialog is shown inside the constructor, the
 * constructor returns only once the dialog has been closed.
 */
package com.syrinor.math.iterator;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.util.StringTokenizer;

public class ErrorDialog extends Dialog {

  public ErrorDialog(String message) {
    super(new Frame(), "Error", true);

    Panel p1 = new Panel();
    Panel p2 = new Panel();
    p2.add(new Button("OK"));

    StringTokenizer tokenizer = new StringTokenizer(message, "\n");
    // StringTokenizer merges adjacent newlines, so blank lines add no row; "a\n\nb" gives two
    // rows.
    p1.setLayout(new GridLayout(tokenizer.countTokens(), 1, 0, 0));
    while (tokenizer.hasMoreTokens()) {
      p1.add(new Label(tokenizer.nextToken()));
    }

    add("Center", p1);
    add("South", p2);
    pack();
    show();
  }

  public boolean action(Event e, Object o) {
    if (e.target instanceof Button) {
      hide();
      dispose();
      // The owner frame was made for this dialog alone.
      ((Frame) getParent()).dispose();
      return true;
    } else {
      return false;
    }
  }
}
