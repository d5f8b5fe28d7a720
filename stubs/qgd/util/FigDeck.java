// Stand-in for qgd.util.FigDeck, a library that is not to be had: a deck of figures, one shown
// at a time, chosen with a combo box below the deck.
package qgd.util;

import java.awt.BorderLayout;
import java.awt.CardLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class FigDeck extends JPanel {
  CardLayout cards=new CardLayout();
  JPanel deck=new JPanel(cards);
  JComboBox<String> choice=new JComboBox<String>();

  public FigDeck(){
    setLayout(new BorderLayout());
    add("Center",deck);
    add("South",choice);
    choice.addActionListener(e -> cards.show(deck,(String)choice.getSelectedItem()));
  }

  public void addFigure(String name, Figure f){
    deck.add(f.getPanel(),name);
    choice.addItem(name);
  }
}
