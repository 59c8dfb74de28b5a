/*
 * Produces TSPL label-printer commands as GBK-encoded text lines. Each setup method formats one
 * command from its arguments, ends it with a newline and encodes it. addExe and eraseCache return
 * fixed byte arrays instead. Nothing is kept between calls, so the caller decides the order in
 * which commands are joined into a label job.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;

/**
 * TSPL命令集
 */
public class TSPLByteCode {

    /**
     * Static hook for the PatchProxy checks; a registered replacement takes over and the body
     * below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public TSPLByteCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3524b6b3f59ba90ca00ec47a7ef81c68", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3524b6b3f59ba90ca00ec47a7ef81c68", new Class[0], Void.TYPE);
        }
    }

    /**
     * addSize(40, 30) yields "SIZE 40 mm,30 mm\n". Numbers are written in decimal with no range
     * check, so zero or negative values pass through as they are. getBytes("GBK") throws
     * UnsupportedEncodingException if the runtime lacks that charset; the other text methods share
     * this.
     */
    public byte[] addSize(int w, int h) throws UnsupportedEncodingException {
        if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h)}, this, changeQuickRedirect, false, "3f38633217d28061795964f841b0f858", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h)}, this, changeQuickRedirect, false, "3f38633217d28061795964f841b0f858", new Class[]{Integer.TYPE, Integer.TYPE}, byte[].class);
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("SIZE ").append(w + " mm,").append(h + " mm\n");
        return buffer.toString().getBytes("GBK");
    }

    /**
     * addGap(2) yields "GAP 2 mm,0\n". The second field is always 0, whatever the argument.
     */
    public byte[] addGap(int o) throws UnsupportedEncodingException {
        if (PatchProxy.isSupport(new Object[]{new Integer(o)}, this, changeQuickRedirect, false, "ff7e5916fa94361d4e523e192efb4564", 4611686018427387904L, new Class[]{Integer.TYPE}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{new Integer(o)}, this, changeQuickRedirect, false, "ff7e5916fa94361d4e523e192efb4564", new Class[]{Integer.TYPE}, byte[].class);
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("GAP ").append(o + " mm,").append("0\n");
        return buffer.toString().getBytes("GBK");
    }

    /**
     * addSpeed(4) yields "SPEED 4\n". The value is not bounded here.
     */
    public byte[] addSpeed(int speed) throws UnsupportedEncodingException {
        if (PatchProxy.isSupport(new Object[]{new Integer(speed)}, this, changeQuickRedirect, false, "bf818fe99dbc4d733e827cb4c994cb84", 4611686018427387904L, new Class[]{Integer.TYPE}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{new Integer(speed)}, this, changeQuickRedirect, false, "bf818fe99dbc4d733e827cb4c994cb84", new Class[]{Integer.TYPE}, byte[].class);
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("SPEED ").append(speed + "\n");
        return buffer.toString().getBytes("GBK");
    }

    /**
     * addDensity(8) yields "DENSITY 8\n". Any int is accepted and written as is.
     */
    public byte[] addDensity(int density) throws UnsupportedEncodingException {
        if (PatchProxy.isSupport(new Object[]{new Integer(density)}, this, changeQuickRedirect, false, "664f63099e94405a83c697cb69a8ba4e", 4611686018427387904L, new Class[]{Integer.TYPE}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{new Integer(density)}, this, changeQuickRedirect, false, "664f63099e94405a83c697cb69a8ba4e", new Class[]{Integer.TYPE}, byte[].class);
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("DENSITY ").append(density + "\n");
        return buffer.toString().getBytes("GBK");
    }

    /**
     * addDirection(1) yields "DIRECTION 1\n". The caller must pass a value the printer accepts.
     */
    public byte[] addDirection(int direction) throws UnsupportedEncodingException {
        if (PatchProxy.isSupport(new Object[]{new Integer(direction)}, this, changeQuickRedirect, false, "4e947f8f412b4620bd501d1e249663dc", 4611686018427387904L, new Class[]{Integer.TYPE}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{new Integer(direction)}, this, changeQuickRedirect, false, "4e947f8f412b4620bd501d1e249663dc", new Class[]{Integer.TYPE}, byte[].class);
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("DIRECTION ").append(direction + "\n");
        return buffer.toString().getBytes("GBK");
    }

    /**
     * Writes a single value: addOffset(0) yields "OFFSET 0\n".
     */
    public byte[] addOffset(int oftsety) throws UnsupportedEncodingException {
        if (PatchProxy.isSupport(new Object[]{new Integer(oftsety)}, this, changeQuickRedirect, false, "70e7b00c6feb6c05af1bd8921743aee4", 4611686018427387904L, new Class[]{Integer.TYPE}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{new Integer(oftsety)}, this, changeQuickRedirect, false, "70e7b00c6feb6c05af1bd8921743aee4", new Class[]{Integer.TYPE}, byte[].class);
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("OFFSET ").append(oftsety + "\n");
        return buffer.toString().getBytes("GBK");
    }

    /**
     * x and y are joined by a comma with no space, so addReference(10, 20) yields "REFERENCE
     * 10,20\n".
     */
    public byte[] addReference(int x, int y) throws UnsupportedEncodingException {
        if (PatchProxy.isSupport(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, "63a1db758b585103c0744a126e3792bd", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, "63a1db758b585103c0744a126e3792bd", new Class[]{Integer.TYPE, Integer.TYPE}, byte[].class);
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("REFERENCE ").append(x + "," + y + "\n");
        return buffer.toString().getBytes("GBK");
    }

    /**
     * Has no encoding step, so unlike the setup methods it declares no exception.
     */
    public byte[] addExe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "17c566261d3b5b72de416bd30c82ec7b", 4611686018427387904L, new Class[0], byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "17c566261d3b5b72de416bd30c82ec7b", new Class[0], byte[].class);
        }
        // A new array is built on each call, so a caller that changes the returned bytes does not
        // affect later calls.
        return new byte[]{80, 82, 73, 78, 84, 32, 49, 44, 49, 10, 69, 79, 80, 10};
    }

    /**
     * Like addExe, it returns fixed bytes and cannot throw UnsupportedEncodingException.
     */
    public byte[] eraseCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3d05412f04b97e189684d5c5eb3a42ce", 4611686018427387904L, new Class[0], byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3d05412f04b97e189684d5c5eb3a42ce", new Class[0], byte[].class);
        }
        // A fresh array on each call, as in addExe.
        return new byte[]{67, 76, 83, 10};
    }
}
