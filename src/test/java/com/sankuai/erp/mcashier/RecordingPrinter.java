package com.sankuai.erp.mcashier;

import com.sankuai.erp.mcashier.business.print.service.PrinterRepository;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.print.Printer;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintJob;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintJobState;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.AbstractPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.DeviceState;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrinterRoleEnum;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A connected printer of the given role that keeps the jobs it is sent (the paper a test reads). */
public final class RecordingPrinter extends AbstractPrinter {
    /**
     * Copy-on-write, so a test reading the list while print() adds never gets a
     * ConcurrentModificationException.
     */
    public final List<PrintJob> jobs = new CopyOnWriteArrayList<>();

    /** Adds a connected printer of that role to the app's printers. */
    public static RecordingPrinter connect(PrinterRoleEnum role) {
        RecordingPrinter printer = new RecordingPrinter();
        printer.setRole(role);
        // Unique per role and shared with the saved record below, so both describe the same
        // printer.
        printer.setMacOrIp("test-" + role);
        printer.setState(DeviceState.CONNECTED);
        PrintManager.getInstance().addDevice(printer);
        // saved like the printer settings screen does, so the app's reloads of its printer list keep it
        Printer record = new Printer();
        record.setRole(role.getValue());
        record.setName("test printer");
        record.setMacOrIp(printer.getMacOrIp());
        // Type 2 marks a printer reached without a Bluetooth pairing.
        record.setType(2);   // reached without a Bluetooth pairing, as a network printer is
        record.setPaperWidth(58);
        PrinterRepository.getInstance().savePrinter(record);
        printer.setState(DeviceState.CONNECTED);
        return printer;
    }

    /** Idles the main looper until at least that many jobs arrived or about 10 s passed. */
    public int awaitJobs(int count) {
        // At most 100 rounds of 100 ms looper time plus a 20 ms sleep: about 10 s on the looper
        // clock, about 2 s of real sleep.
        for (int i = 0; i < 100 && jobs.size() < count; i++) {
            AppDriver.idle(100);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the wait goes on until the count or the round limit
                // is reached.
                Thread.currentThread().interrupt();
            }
        }
        return jobs.size();
    }

    @Override
    public void connect() {
        setState(DeviceState.CONNECTED);
    }

    @Override
    public void disconnect() {
        // stays connected: a test printer has no link to lose
    }

    @Override
    public void print(PrintJob printJob) {
        // Marked successful before it is kept, so every recorded job reads as printed.
        printJob.state = PrintJobState.SUCCESS;
        jobs.add(printJob);
    }
}
