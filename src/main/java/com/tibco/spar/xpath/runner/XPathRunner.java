/*
 * Parses an XPath string and reports each step, its optional predicate and each union bar to a
 * content handler, between startXPath and endXPath. A reader splits the text at slash, bracket and
 * bar; handleEntry loops one token at a time until the reader is exhausted, and any failure is
 * wrapped in ContentException.
 */
package com.tibco.spar.xpath.runner;

import com.tibco.spar.exception.ContentException;
import com.tibco.spar.util.ExtReader;
import com.tibco.spar.xpath.handler.ContentHandler;

import java.io.StringReader;

/**
 * @param <N> the node type
 */
public class XPathRunner<N> {

  public void run(String xpath, ContentHandler<N> handler) throws ContentException {
    try {
      ExtReader reader = new ExtReader(new StringReader(xpath));
      handler.startXPath();

      // Each token keeps its stopping character, which handleEntry uses to choose the branch.
      String entry = reader.readTowards('/', '[', '|').trim();
      handleEntry(entry, reader, handler);

      handler.endXPath();
    } catch (Exception e) {
      throw new ContentException(e);
    }
  }

  private void handleEntry(String entry, ExtReader reader, ContentHandler<N> handler) throws ContentException {
    // True at the start of each path, where a leading slash stays in the step name, e.g. "/a/b"
    // reports "/a" then "b".
    boolean firstEntry = true;

    try {
      while (true) {

        if (entry.startsWith("/")) {
          if (firstEntry)
            entry += reader.readTowards('/', '[', '|').trim();
          else {
            entry = reader.readTowards('/', '[', '|').trim();
            // a second slash starts a descendant step
            if ("/".equals(entry))
              entry = "//";
          }
        }

        // A descendant marker takes the next token as its name, e.g. "a//c" reports "a" then
        // "//c".
        if ("//".equals(entry)) {
          entry += reader.readTowards('/', '[', '|').trim();
        }

        firstEntry = false;

        if (entry.endsWith("/")) {
          entry = entry.substring(0, entry.length() - 1).trim();
          handler.entry(entry, null);
          // the slash is read again as the separator before the next step
          reader.back();
        } else if (entry.endsWith("[")) {
          entry = entry.substring(0, entry.length() - 1).trim();
          // Reads up to the closing bracket, or up to an equals sign when the predicate compares a
          // value.
          String predicate = reader.readTowards(']', '=');

          if (predicate.endsWith("]")) {
            predicate = predicate.substring(0, predicate.length() - 1).trim();
            handler.entry(entry, predicate);
          } else if (predicate.endsWith("=")) {
            // The value is either quoted or bare; a bare value runs to the closing bracket.
            String predicatePart = reader.readTowards(']', '\'', '"');
            if (predicatePart.endsWith("'") || predicatePart.endsWith("\"")) {
              char quote = predicatePart.charAt(predicatePart.length() - 1);

              predicatePart += reader.readTowards(quote);

              // keep reading while the closing quote is escaped
              while (predicatePart.endsWith("\\" + quote) && !reader.isEnd()) {
                predicatePart += reader.readTowards(quote);
              }

              // Running out of input before the closing quote is rejected.
              if (!predicatePart.endsWith(String.valueOf(quote))) {
                throw new ContentException(xpathError("invalid xpath", reader));
              }

              // Any text after the closing quote up to the bracket is dropped, but the bracket
              // must be present.
              String left = reader.readTowards(']');
              if (!left.endsWith("]")) {
                throw new ContentException(xpathError("invalid xpath", reader));
              }

              // e.g. a[@id='x'] reports step "a" with predicate "@id='x'", quotes kept.
              predicate += predicatePart;
              handler.entry(entry, predicate);
            } else {
              if (predicatePart.endsWith("]")) {
                predicatePart = predicatePart.substring(0, predicatePart.length() - 1).trim();
              }
              predicate += predicatePart;
              handler.entry(entry, predicate);
            }
          } else {
            // A predicate that reaches the end without a bracket or equals sign is rejected.
            throw new ContentException(xpathError("invalid xpath", reader));
          }
        } else if (entry.endsWith("|")) {
          entry = entry.substring(0, entry.length() - 1).trim();
          if (!"".equals(entry))
            handler.entry(entry, null);
          
          // The next token starts a new path, so its leading slash is kept again.
          handler.orPath();
          firstEntry = true;
        } else {
          entry = entry.trim();
          if (!"".equals(entry))
            handler.entry(entry, null);
        }

        if (reader.isEnd()) {
          break;
        }

        entry = reader.readTowards('/', '[', '|').trim();
      }
    } catch (Exception e) {
      throw new ContentException(e);
    }
  }

  private String xpathError(String error, ExtReader reader) {
    // The message gives the reader's current row and column.
    return error + "\nError at row[" + reader.getRowNum() + "],col[" + reader.getColNum() + "]";
  }
}
