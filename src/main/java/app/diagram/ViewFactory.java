package app.diagram;

import javax.swing.JEditorPane;
import javax.swing.JLabel;

/**
 * The Swing components shared by all label configurations for measuring and painting, and a
 * buffer for the measured insets. Like Swing itself, it is meant for the event thread.
 */
final class ViewFactory
{
   private static ViewFactory instance;

   final JEditorPane pane = new JEditorPane("text/html", "");
   final JLabel label = new JLabel();
   final double[] context = new double[4];

   private ViewFactory()
   {
   }

   static ViewFactory getInstance()
   {
     if (instance == null)
     {
       instance = new ViewFactory();
     }
     return instance;
   }
}
