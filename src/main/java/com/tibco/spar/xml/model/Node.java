/*
 * Base of an XML-style tree: each node has a parent link and a lazily created child list. Helpers
 * append text, CDATA or comment children fluently and filter children by kind. Other methods
 * detach nodes and deep-copy a node through Java serialization.
 */
package com.tibco.spar.xml.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 树节点
 * 
 */
public class Node implements Cloneable, Serializable {
  private static final long serialVersionUID = 1800563138829483847L;
  private Node parent;
  /**
   * Stays null until the first child is added, which is why the getters return null rather than an
   * empty result.
   */
  protected List<Node> children;

  public Node getParent() {
    return parent;
  }

  public void setParent(Node parent) {
    this.parent = parent;
  }

  public void addChild(Node child) {
    if (this.children == null) {
      this.children = new ArrayList<Node>();
    }
    // The child's parent is reassigned, but the child is not removed from any earlier parent's
    // list.
    child.parent = this;
    this.children.add(child);
  }

  public void addChild(int index, Node child) {
    if (this.children == null) {
      this.children = new ArrayList<Node>();
    }
    child.parent = this;
    this.children.add(index, child);
  }

  public Iterator<Node> getChildren() {
    if (children == null || children.size() == 0) {
      return null;
    }
    return children.iterator();
  }

  public Node getChild(int index) {
    if (children == null || children.size() == 0) {
      return null;
    }
    // An out-of-range index throws IndexOutOfBoundsException from the list.
    return this.children.get(index);
  }

  public List<Text> getTexts() {
    if (children == null || children.size() == 0) {
      return null;
    }
    List<Text> texts = new ArrayList<Text>();
    for (Node child : children) {
      // Comment children are skipped even when they are Text instances.
      if (Text.class.isInstance(child) && !Comment.class.isInstance(child)) {
        texts.add((Text) child);
      }
    }
    return texts;
  }

  public List<Comment> getComments() {
    if (children == null || children.size() == 0) {
      return null;
    }
    List<Comment> comments = new ArrayList<Comment>();
    for (Node child : children) {
      if (Comment.class.isInstance(child)) {
        comments.add((Comment) child);
      }
    }
    return comments;
  }

  public int childCount() {
    if (children == null) {
      return 0;
    }
    return children.size();
  }

  /**
   * 从父节点中移除
   */
  public void remove() {
    if (this.parent != null) {
      // Removes the first entry equal to this node; this node's own parent field is left as it
      // was.
      parent.children.remove(this);
    }
  }

  /**
   * 从本节点中移除某个子节点
   * 
   * @param node
   */
  public void remove(Node node) {
    children.remove(node);
  }

  public boolean isLeaf() {
    return children == null || children.size() == 0;
  }

  public String toFormatString(int depth) {
    return this.toString();
  }

  /**
   * Returns this node rather than the new child, so calls chain: node.text("a").comment("b").
   */
  public Node text(Object content) {
    Text text = new Text(content);
    this.addChild(text);
    return this;
  }

  public Node cdata(Object content) {
    CDATA cdata = new CDATA(content);
    this.addChild(cdata);
    return this;
  }

  public Node comment(Object content) {
    Comment comment = new Comment(content);
    this.addChild(comment);
    return this;
  }

  @Override
  public Node clone() throws CloneNotSupportedException {
    ObjectOutputStream oos = null;
    ObjectInputStream ois = null;

    try {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      oos = new ObjectOutputStream(baos);
      oos.writeObject(this);

      ois = new ObjectInputStream(new ByteArrayInputStream(baos.toByteArray()));
      return (Node) ois.readObject();

    } catch (Exception e) {
      throw new CloneNotSupportedException(e.getMessage());
    } finally {
      // Errors while closing are ignored because the copy has already been read or the failure
      // rethrown.
      try {
        if (oos != null) {
          oos.close();
        }
        if (ois != null) {
          ois.close();
        }
      } catch (IOException e) {}
    }
  }
}
