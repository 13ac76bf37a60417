package app.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A text field with a trigger button after it (components 0 and 1). A component added later that
 * carries the "JTextFieldJButtonEditor.actionCommand" client property triggers too: a click on it
 * reaches the button listeners with that command.
 */
class FieldPanel extends JPanel {
    private final JButton button = new JButton("...");

    FieldPanel(JComponent field) {
        super(new BorderLayout());
        add(field, BorderLayout.CENTER);
        add(button, BorderLayout.EAST);
    }

    JButton getButton() {
        return button;
    }

    void addButtonListener(ActionListener listener) {
        button.addActionListener(listener);
    }

    protected void addImpl(Component component, Object constraints, int index) {
        super.addImpl(component, constraints, index);
        Object command = component instanceof JComponent
            ? ((JComponent) component).getClientProperty("JTextFieldJButtonEditor.actionCommand") : null;
        if (command != null) {
            component.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent event) {
                    ActionEvent action = new ActionEvent(component, ActionEvent.ACTION_PERFORMED, command.toString());
                    for (ActionListener listener : button.getActionListeners()) {
                        listener.actionPerformed(action);
                    }
                }
            });
        }
    }
}
