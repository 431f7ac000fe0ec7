/*
 * Reads the page at a URL as UTF-8 with Swing's HTML parser and builds a DDocument from the
 * callback's tag and text events, then makes the DocView that shows it. The constructor does all
 * the work, and the view is made only after the tree is complete because DocView reads the tree
 * once. viewport and url are package fields that DAnchorElement reads to resolve and load links.
 */
package ice.pilots.html4;

import ice.pilots.PilotViewport;
import ice.pilots.html4.swing.DocView;

import java.awt.Component;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.Enumeration;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

/**
 * Reads an HTML page into a DDocument and shows it through a DocView.
 */
public class ThePilot {
  PilotViewport viewport;
  URL url;
  /**
   * Set by the field initializer, which runs before the constructor body, so the callback's
   * current can start at it.
   */
  private DDocument doc = new DDocument(this);
  private DocView view;

  public ThePilot(PilotViewport viewport, URL url) throws IOException {
    this.viewport = viewport;
    this.url = url;
    Reader in = new InputStreamReader(url.openStream(), "UTF-8");
    try {
      // The final true makes the parser ignore any charset the page declares, so the UTF-8
      // decoding of the reader stands.
      new ParserDelegator().parse(in, new HTMLEditorKit.ParserCallback() {
        // The open element: start tags descend into the new element, and end tags climb back out.
        DElement current = doc;

        public void handleText(char[] data, int pos) {
          append(new String(data));
        }

        public void handleStartTag(HTML.Tag t, MutableAttributeSet a, int pos) {
          current = (DElement) append(create(t, a));
        }

        public void handleSimpleTag(HTML.Tag t, MutableAttributeSet a, int pos) {
          append(create(t, a));
        }

        // Climbs from current to the nearest open element with the same tag and closes it along
        // with any still open inside it. In <p><b>x</p>, the </p> finds p and sets current to p's
        // parent, so b closes too. An end tag with no open match leaves current unchanged.
        public void handleEndTag(HTML.Tag t, int pos) {
          for (DElement e = current; e != doc; e = e.parent) {
            if (e.tag.equals(t.toString())) {
              current = e.parent;
              break;
            }
          }
        }

        private Object append(Object node) {
          current.children.add(node);
          if (node instanceof DElement) ((DElement) node).parent = current;
          return node;
        }
      }, true);
    } finally {
      // Closes the stream whether or not parsing throws.
      in.close();
    }
    view = new DocView(this);
  }

  private static DElement create(HTML.Tag t, MutableAttributeSet a) {
    // Only a, select and option get subclasses; other tags become plain elements named by
    // HTML.Tag's text.
    DElement e = t == HTML.Tag.A ? new DAnchorElement()
        : t == HTML.Tag.SELECT ? new DSelectElement()
        : t == HTML.Tag.OPTION ? new DOptionElement()
        : new DElement(t.toString());
    for (Enumeration<?> names = a.getAttributeNames(); names.hasMoreElements();) {
      Object name = names.nextElement();
      // Names and values are stored as strings, replacing any earlier value for the same name.
      e.attributes.put(name.toString(), a.getAttribute(name).toString());
    }
    // The flag depends only on whether selected has an entry, not on its value.
    if (e instanceof DOptionElement) ((DOptionElement) e).selected = e.getAttribute("selected") != null;
    return e;
  }

  public DDocument getDDocument() {
    return doc;
  }

  public Component getComponent() {
    return view;
  }
}
