/*
 * Lets several Printers share a Looper's single message-logging slot. The first printer added for
 * a Looper installs one dispatcher on it through setMessageLogging. The dispatcher forwards every
 * logged line to each printer in its set, and removing the last printer clears the slot and
 * forgets the Looper. The looper-to-dispatcher map is a plain HashMap with no lock, so add and
 * remove calls must not run concurrently.
 */
package com.meituan.metrics.looper_logging;

import android.os.Looper;
import android.util.Printer;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class LooperPrinterRegistry {

  //~ Static fields/initializers ---------------------------------------------------------------------------------------

  private static volatile LooperPrinterRegistry instance;

  //~ Instance fields --------------------------------------------------------------------------------------------------
  private Map<Looper, PrinterDispatcher> printersByLooper;

  //~ Constructors -----------------------------------------------------------------------------------------------------

  private LooperPrinterRegistry() {
      printersByLooper = new HashMap<>();
  }

  //~ Methods ----------------------------------------------------------------------------------------------------------

  public static LooperPrinterRegistry getInstance() {
      // The volatile field lets unsynchronized readers of this double-checked lock see a fully
      // built registry.
      if (instance == null) {
          synchronized (LooperPrinterRegistry.class) {
              if (instance == null) {
                  instance = new LooperPrinterRegistry();
              }
          }
      }
      return instance;
  }

  public void addMainLooperPrinter(Printer printer) {
      addPrinter(Looper.getMainLooper(), printer);
  }

  public void removeMainLooperPrinter(Printer printer) {
      removePrinter(Looper.getMainLooper(), printer);
  }

  public void addPrinter(Looper looper, Printer printer) {
      if (looper == null || printer == null) {
          return;
      }

      PrinterDispatcher dispatcher = printersByLooper.get(looper);
      if (dispatcher == null) {
          dispatcher = new PrinterDispatcher();
          // Replaces whatever Printer the Looper had before, including one set outside this
          // registry.
          looper.setMessageLogging(dispatcher);
          printersByLooper.put(looper, dispatcher);
      }

      // The set keeps one copy per printer, so adding the same printer twice needs only one
      // removal.
      dispatcher.addPrinter(printer);
  }

  public void removePrinter(Looper looper, Printer printer) {
      if (looper == null || printer == null) {
          return;
      }

      PrinterDispatcher dispatcher = printersByLooper.get(looper);
      if (dispatcher == null) {
          return;
      }

      dispatcher.removePrinter(printer);

      // If no more printers are hooked to it, remove the dispatcher from the Looper as well.
      if (dispatcher.size() <= 0) {
          // Clears the slot to null rather than restoring any earlier printer.
          looper.setMessageLogging(null);
          printersByLooper.remove(looper);
      }
  }

  //~ Inner Classes ----------------------------------------------------------------------------------------------------

  /** Dispatches to all Printers registered for a given looper. */
  private static class PrinterDispatcher implements Printer {

    private Set<Printer> printers;

    PrinterDispatcher() {
        // Copy-on-write so println, running on the Looper's thread, iterates a snapshot while
        // other threads add or remove printers.
        printers = new CopyOnWriteArraySet<>();
    }

    //~ Methods ----------------------------------------------------------------------------------------------------------

    void addPrinter(Printer printer) {
        printers.add(printer);
    }

    void removePrinter(Printer printer) {
        printers.remove(printer);
    }

    int size() {
        return printers.size();
    }

    @Override
    public void println(String message) {
        for (Printer printer : printers) {
            if (printer != null) {
                printer.println(message);
            }
        }
    }
  }
}
