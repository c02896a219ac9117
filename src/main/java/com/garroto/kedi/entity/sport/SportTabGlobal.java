/*
 * Keeps the sport tab list in one static field shared across the process, written by setTabs and
 * read by getTabs.
 */
package com.garroto.kedi.entity.sport;

import com.garroto.kedi.entity.network.bean.output.sport.SportTabData;

import java.util.ArrayList;
import java.util.List;

public class SportTabGlobal {
  private static List<SportTabData> tabs;

  public static List<SportTabData> getTabs() {
    // Before any set, or after setTabs(null), each call returns a new empty list, so items added
    // to it are not kept.
    return tabs == null ? new ArrayList<>() : tabs;
  }

  public static void setTabs(List<SportTabData> value) {
    tabs = value;
  }
}
