package com.quarevo.printer.sdk.km_bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/** The Robolectric socket that Kmbluetooth writes to, seen from the printer's side. */
public final class BtSocket {
    public static final String MAC = "00:11:22:33:44:55";

    private BtSocket() {
    }

    public static void enableAdapter() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    public static InputStream sink() {
        return shadowOf(Kmbluetooth.getInstance().kmSocket).getOutputStreamSink();
    }

    public static OutputStream feeder() {
        return shadowOf(Kmbluetooth.getInstance().kmSocket).getInputStreamFeeder();
    }

    /** Reads n bytes that the library wrote to a pipe, polling as the pipe needs. */
    public static byte[] read(InputStream sink, int n) throws Exception {
        byte[] out = new byte[n];
        int got = 0;
        for (int tries = 0; got < n && tries < 300; tries++) {
            if (sink.available() > 0) {
                got += sink.read(out, got, Math.min(sink.available(), n - got));
            } else {
                Thread.sleep(10);
            }
        }
        assertEquals(n, got);
        return out;
    }

    /** Asserts that exactly these bytes reached the printer since the last read. */
    public static void assertReceived(byte[] expected) throws Exception {
        InputStream sink = sink();
        assertArrayEquals(expected, read(sink, expected.length));
        assertEquals(0, sink.available());
    }

    public static void assertReceived(String expected) throws Exception {
        assertReceived(expected.getBytes("gbk"));
    }

    /**
     * A stand-in printer: each time the library has written a query of queryLength bytes, it
     * answers with the next reply. get() gives the queries that it read.
     */
    public static FutureTask<byte[]> printerAnswers(final int queryLength, final byte[]... replies) {
        final InputStream sink = sink();
        final OutputStream feeder = feeder();
        FutureTask<byte[]> printer = new FutureTask<>(new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                ByteArrayOutputStream queries = new ByteArrayOutputStream();
                for (byte[] reply : replies) {
                    queries.write(read(sink, queryLength));
                    feeder.write(reply);
                    feeder.flush();
                }
                return queries.toByteArray();
            }
        });
        new Thread(printer).start();
        return printer;
    }
}
