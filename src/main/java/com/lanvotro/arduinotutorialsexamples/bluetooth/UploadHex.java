/*
 * Uploads a program stored as an Intel HEX file to a board over a Bluetooth serial link. onCreate
 * registers the receive and connection listeners, then opens DeviceList. The picked device comes
 * back through onActivityResult, which connects and resets the progress counters. Once connected,
 * IntelHex reads the file named by MyWebViewClient.linkFile from the app assets into contiguous
 * Memory segments. Each segment sends itself in fixed-size pages padded with 0xFF through the
 * shared bt connection, and then the link is closed. The receive listener counts replies against a
 * target derived from lengthHex and shows one completion message.
 */
package com.lanvotro.arduinotutorialsexamples.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.lanvotro.arduinotutorialsexamples.LayoutActivity;
import com.lanvotro.arduinotutorialsexamples.MyWebViewClient;
import com.lanvotro.arduinotutorialsexamples.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class UploadHex extends LayoutActivity {

    /**
     * Shared by the listeners and by the inner IntelHex and Memory classes, which send through it
     * during an upload.
     */
    BluetoothSPP bt;

    /**
     * Remembered from onDeviceConnected and shown in the completion message.
     */
    String nameBT ="";
    /**
     * Set by the page writers to the word address after the last page sent, so it grows by 0x40
     * per 128-byte page rather than holding a byte length.
     */
    int lengthHex = 0;
    /**
     * Number of data callbacks since the last device pick; reset to 0 in onActivityResult.
     */
    int countReceive =0;
    /**
     * Stops the completion toast from repeating once the reply count passes the target; cleared
     * when a new device is picked.
     */
    boolean uploaded = false;

    public UploadHex() {
        super(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bt = new BluetoothSPP(this);

        bt.setOnDataReceivedListener(new BluetoothSPP.OnDataReceivedListener() {
            public void onDataReceived(byte[] data, String message) {

                countReceive++;
                String linkFile = MyWebViewClient.linkFile.replaceAll("", "");
                // Target reply count, derived from the last page address: for example, lengthHex
                // 0x80 after two pages gives 128/16+21 = 29 replies.
                int countlineHex =lengthHex/16+21;
                Log.d("########",String.valueOf(countlineHex) + "  "+countReceive);
                // Uses >= so the toast still appears if more replies arrive than the target.
                if(countReceive >=(countlineHex) &&uploaded==false){
                    Toast.makeText(getBaseContext(), getString(R.string.done_uploading) + " "
                            + linkFile + "" + nameBT, Toast.LENGTH_LONG).show();
                    uploaded=true;
                }
            }
        });

        bt.setBluetoothConnectionListener(new BluetoothSPP.BluetoothConnectionListener() {
            // Runs the whole upload as soon as the link is up: parse, send every segment, wait,
            // then disconnect, so each connection carries a single upload.
            public void onDeviceConnected(String name, String address) {
                try {
                    // The single-argument constructor reads linkFile from the app assets, and
                    // write() sends the segments in list order.
                    new IntelHex(MyWebViewClient.linkFile).write();
                    nameBT =name;
                } catch (FileNotFoundException e) {
                    Toast.makeText(getBaseContext(), getString(R.string.hexfile_not_found), Toast.LENGTH_LONG).show();
                } catch (IOException | IllegalArgumentException e) {
                    Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
                // Disconnect happens on every path, success or failure, after a 200 ms wait
                // following the last send.
                SystemClock.sleep(200);
                bt.disconnect();
            }

            public void onDeviceDisconnected() {
            }

            public void onDeviceConnectionFailed() {
                Toast.makeText(getBaseContext(), getString(R.string.connection_failed), Toast.LENGTH_LONG).show();
            }
        });
        setup();
    }

    public void onStart() {
        super.onStart();

        // If Bluetooth is off, the service is set up only after the user accepts the enable
        // request (code 385 in onActivityResult); otherwise it is started here if not already
        // running.
        if (!bt.isBluetoothEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // request code: enable Bluetooth
            startActivityForResult(intent, 385);
        } else {
            if (!bt.isServiceAvailable()) {
                bt.setupService();
                bt.startService(false);
            }

        }
        onStartbit = true;

        // Leaves the activity when the device has no Bluetooth adapter.
        if (!bt.isBluetoothAvailable()) {
            onBackPressed();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this activity after it was stopped closes it instead of starting another
        // upload.
        onBackPressed();
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    public void setup() {
        // Picks a device through DeviceList; the result arrives in onActivityResult with request
        // code 384.
        bt.setDeviceTarget(false);

        Intent serverIntent = new Intent(getApplicationContext(), DeviceList.class);
        // request code: pick a device to connect to
        startActivityForResult(serverIntent, 384);

    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled requests are ignored, so backing out of the device list starts no connection.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 384) {
                // The returned intent carries the chosen device for connect; the counters are
                // reset so the next upload's completion check starts from zero.
                bt.connect(data);
                Toast.makeText(this, getString(R.string.uploading_progress), Toast.LENGTH_LONG).show();
                countReceive =0;
                uploaded=false;
            } else if (requestCode == 385) {
                bt.setupService();
                bt.startService(false);
                if (!onStartbit) {
                    setup();
                }
            }
        }
    }

    private boolean onStartbit = true;

    /**
     * Parses an Intel HEX text stream into memory segments, merging data records whose addresses
     * follow on from each other. It tracks the current extended linear address and the start
     * address, and checks every checksum as it goes. As an inner class it reaches the activity's
     * assets and its bt connection.
     */
    public final class IntelHex {

        public List<Memory> memorySegments;
        Integer startAddress = null;
        Memory last = null;
        int extendedAddress = 0;
        boolean endOfFile = false;

        public IntelHex(String path, boolean sdCard) throws FileNotFoundException, IOException  {
            this(new BufferedReader(new InputStreamReader(new FileInputStream(new File(path)))));
        }

        public IntelHex(String hexName) throws FileNotFoundException, IOException {
            // Opens the named file from the enclosing activity's assets, not from the file system.
            this(new BufferedReader(new InputStreamReader(getAssets().open(hexName))));
        }

        /**
         * Reads line by line until endOfFile is set; running out of lines first throws
         * IllegalArgumentException. The reader is closed in every case.
         */
        public IntelHex(BufferedReader hexFile) throws IOException {
            memorySegments = new ArrayList<Memory>();

            try {
                while (!endOfFile) {
                    final String line = hexFile.readLine();
                    if (line == null) {
                        throw new IllegalArgumentException("End of file reached unexpectedly");
                    } else processLine(line);
                }
            } finally {
                hexFile.close();
            }
        }

        public byte parseHexByte(final String line, final int pos) {
            // Parses the two hex digits at pos, so "FF" gives (byte) -1.
            return (byte) Integer.parseInt(line.substring(pos, pos + 2), 16);
        }

        public byte parseHexByte(final String twoDigitHex) {
            return (byte) Integer.parseInt(twoDigitHex, 16);
        }

        /**
         * Returns a copy only when the whole range lies inside one segment: with a segment at
         * 0x100 of 32 bytes, (0x110, 16) succeeds but (0x118, 16) returns null, even if the next
         * segment continues the range.
         */
        public byte[] readBytes(int address, int count) {
            for (Memory m : memorySegments) {
                if (address >= m.address && address + count <= m.address + m.data.length) {
                    byte[] ret = new byte[count];
                    for (int i = 0; i < count; i++) ret[i] = m.data[i + address - m.address];
                    return ret;
                }
            }
            return null;
        }

        /**
         * Collects consecutive letter or digit bytes from address until another byte or the
         * segment end; returns null if no segment contains address, and an empty string if the
         * first byte fails the test.
         */
        public String readString(int address) {
            for (Memory m : memorySegments) {
                if (address >= m.address && address < m.address + m.data.length) {
                    String ret = "";
                    while (address < m.address + m.data.length && (Character.isLetterOrDigit((char) m.data[address - m.address]))) {
                        ret += (char) m.data[address - m.address];
                        address++;
                    }
                    return ret;
                }
            }
            return null;
        }

        public void write() {
            for (Memory m : memorySegments) {
                m.write();
            }
        }

        public void processLine(String line) {
            Memory mem = null;
            if (endOfFile) return;

            // The record type is the two characters after the colon, byte count and 4-digit
            // offset.
            String recType = line.substring(7, 9);

            if ("00".equals(recType)) {
                // A data record goes at offset plus the current extended address. If it starts
                // where last ends, for example last at 0x100 holding 16 bytes and a new record at
                // 0x110, it is merged; any gap or jump opens a new segment.
                mem = ProcessDataRecordLine(line, extendedAddress);
                if (last == null) {
                    memorySegments.add(mem);
                    last = mem;
                } else {
                    if (last.address + last.data.length == mem.address) {
                        last.appendMemory(mem);
                    } else {
                        memorySegments.add(mem);
                        last = mem;
                    }
                }
            } else if ("01".equals(recType)) {
                if (!"".equals(line)) {
                    throw new IllegalArgumentException("Illegal End-Of-Line record received");
                }
                endOfFile = true;
            } else if ("04".equals(recType)) {
                // The new upper address bits apply to every data record that follows.
                extendedAddress = ProcessExtendedLinearAddressRecord(line);
            } else if ("05".equals(recType)) {
                startAddress = ProcessStartAddressRecord(line);
            } else {
                throw new IllegalArgumentException("Unrecognized record type: " + recType);
            }
        }

        public int ProcessExtendedLinearAddressRecord(String line) {
            byte byteCount = 0;
            int addr = 0;
            byte checksum = 0;

            if (!line.startsWith("")) {
                throw new IllegalArgumentException("Illegal Extended Linear Address Record line received: " + line);
            }

            // The four hex digits after the type field become the upper 16 bits: ":020000040800F2"
            // gives 0x08000000.
            addr = Integer.parseInt(line.substring(9, 13), 16) << 16;

            byteCount = 2;
            // byte count, record type 04, address bytes and checksum must sum to zero
            checksum = (byte) (byteCount + 0x04 + (byte) (addr >> 16) + (byte) (addr >> 24) + parseHexByte(line, 9 + byteCount * 2));

            if (checksum != 0) {
                throw new IllegalArgumentException("HexFile Extended Linear Address line checksum error");
            }

            return addr;

        }

        public int ProcessStartAddressRecord(String line) {

            int addr = 0;

            byte checksum = 0;

            if (!line.startsWith("")) {
                throw new IllegalArgumentException("Illegal Extended Linear Address Record line received: " + line);
            }

            // Reads all four address bytes, characters 9 to 16, as one 32-bit value.
            addr = Integer.parseInt(line.substring(9, 17), 16);

            byte byteCount = 4;
            // byte count, record type 05, address bytes and checksum must sum to zero
            checksum = (byte) (byteCount + 0x05 + (byte) (addr >> 24) + (byte) (addr >> 16) + (byte) (addr >> 8) + (byte) addr + parseHexByte(line, 9 + byteCount * 2));

            if (checksum != 0) {
                throw new IllegalArgumentException("HexFile Start Address line checksum error");
            }

            return addr;

        }

        public Memory ProcessDataRecordLine(final String line, final int extendedAddr) {
            Memory ret = ProcessDataRecordLine(line);
            // For example, offset 0x0030 after an extended address of 0x08000000 gives 0x08000030.
            ret.address += extendedAddr;
            return ret;
        }

        public Memory ProcessDataRecordLine(final String line) {
            byte[] ret = null;
            // The 43-character limit is one colon, 8 header digits, 32 data digits and 2 checksum
            // digits, so a record holds at most 16 data bytes.
            if (line.length() > 43) {
                throw new IllegalArgumentException("Longer than 43 characters line received: " + line);
            }

            if (!line.startsWith(":")) {
                throw new IllegalArgumentException("HexFile line does not start with colon: " + line);
            }

            final byte byteCount = parseHexByte(line, 1);
            int offset = Integer.parseInt(line.substring(3, 7), 16);
            // The running sum starts with the byte count and both offset bytes; the type byte 00
            // adds nothing.
            final byte chkSum = (byte) (byteCount + (byte) offset + (byte) (offset >> 8));
            ret = new byte[byteCount];
            int chkSum2 = chkSum;
            int i;
            for (i = 0; i < byteCount; i++) {
                ret[i] = parseHexByte(line, 9 + i * 2);
                chkSum2 += ret[i];
            }
            int checkSum = parseHexByte(line, 9 + i * 2);
            chkSum2 += checkSum;
            // Only the low 8 bits must be zero: ":0300300002337A1E" sums 03+00+30+00+02+33+7A+1E =
            // 0x100 and passes.
            if ((byte) (chkSum2) != 0) throw new IllegalArgumentException("HexFile Data Record line checksum error");
            return new Memory(offset, ret);
        }
    }

    /**
     * A contiguous block of bytes starting at a byte address. It can grow by appending an adjacent
     * block, and it can send itself over the activity's bt connection.
     */
    public class Memory {

        public int address;

        public byte[] data;


        public Memory(int address, byte[] data) {
            this.address = address;
            this.data = data;
        }

        public boolean canAppendMemory(Memory m) {
            return (m.address == address + data.length);
        }

        /**
         * Builds a new array with m's bytes after this block's bytes; m itself is left as it was.
         */
        public void appendMemory(Memory m) {
            if (!canAppendMemory(m))
                throw new IllegalArgumentException("Cannot append memory");
            byte[] n = new byte[data.length + m.data.length];
            System.arraycopy(data, 0, n, 0, data.length);
            System.arraycopy(m.data, 0, n, data.length, m.data.length);
            data = n;
        }

        public byte[] hexToBytes(String hex) {
            return hexToBytes(hex.toCharArray());
        }

        /**
         * Converts each pair of hex digits into a byte, so "1AFF" gives {0x1A, -1}; a trailing odd
         * digit is ignored because len rounds down.
         */
        public byte[] hexToBytes(char[] hex) {
            final int len = (hex.length / 2);
            byte[] out = new byte[len];
            for (int i = 0; i < len; i++) {
                final int z = i * 2;
                final int h = Character.digit(hex[z], 16);
                final int l = Character.digit(hex[z + 1], 16);
                int c = h << 4 | l;
                // Mapping 128 to 255 onto -128 to -1 gives the same result as a plain byte cast.
                out[i] = (byte) ((c > 127) ? (c - 256) : c);
            }
            return out;
        }

        public void write() {
            // Sends the data as 128-byte pages; the buffer is refilled with 0xFF each time, so a
            // short last page is padded.
            byte[] buffer = new byte[0x80];
            int index = 0;
            boolean firstFlag = false;
            // word address of the segment's first byte
            int currentAddress = address / 2;
            while (index < data.length) {
                // The opening sends, with 300 ms pauses, happen only once, before the first page
                // of this segment.
                if (!firstFlag) {
                    bt.send(new byte[]{});
                    SystemClock.sleep(300);
                    bt.send(new byte[]{});
                    SystemClock.sleep(300);
                    bt.send(new byte[]{});
                    SystemClock.sleep(300);
                    firstFlag = true;
                }
                for (int i = 0; i < buffer.length; i++) buffer[i] = (byte) 0xFF;
                bt.send(new byte[]{});


                bt.send(hexToBytes(String.format("", currentAddress & 0xF0)));
                bt.send(hexToBytes(String.format("", (currentAddress >> 8))));

                // A 300-byte segment is sent as pages of 128, 128 and 44 bytes, the last padded to
                // 128 with 0xFF.
                int numBytes = Math.min(data.length - index, buffer.length);
                bt.send(new byte[]{});
                System.arraycopy(data, index, buffer, 0, numBytes);
                index += numBytes;

                bt.send(buffer);



                // 128 bytes is 64 words, so the word address moves on by 0x40 per page.
                currentAddress += 0x40;
                lengthHex = currentAddress;
                bt.send(new byte[]{32});
                SystemClock.sleep(100);
            }

        }
        public void writeMega2560() {
            // Same paging scheme as write, but with 256-byte pages, each send numbered by a
            // sequence counter and followed by an XOR checksum.
            byte[] buffer = new byte[0x100];
            int index = 0;
            // Incremented before each numbered send: twice per page and once more after the loop.
            int sequence = 5;

            boolean firstFlag = false;
            // word address of the segment's first byte
            int currentAddress = address / 2;
            while (index < data.length) {
                if (!firstFlag) {
                    SystemClock.sleep(300);
                    bt.send(new byte[]{});
                    SystemClock.sleep(90);
                    bt.send(new byte[]{});
                    SystemClock.sleep(90);
                    bt.send(new byte[]{});
                    SystemClock.sleep(90);
                    bt.send(new byte[]{});
                    SystemClock.sleep(90);
                    bt.send(new byte[]{});
                    SystemClock.sleep(90);
                    firstFlag = true;
                }
                for (int i = 0; i < buffer.length; i++) buffer[i] = (byte) 0xFF;
                bt.send(new byte[]{});
                sequence++;
                bt.send(hexToBytes(String.format("", sequence)));

                bt.send(new byte[]{});

                int addrLow = currentAddress & 0xF0;
                int addrHigh = currentAddress >> 8;
                bt.send(hexToBytes(String.format("", addrHigh)));
                bt.send(hexToBytes(String.format("", addrLow)));

                // check sum
                int chip = sequence ^ 0x1b ^ 0x05 ^ 0x0e ^ 0x06 ^ 0x80 ^ addrHigh ^ addrLow;
                Log.d("checksum1",String.format("", chip));

                bt.send(hexToBytes(String.format("", chip)));

                int numBytes = Math.min(data.length - index, buffer.length);
                SystemClock.sleep(90);
                bt.send(new byte[]{});
                sequence++;
                bt.send(hexToBytes(String.format("", sequence)));
                bt.send(new byte[]{});



                // The page checksum starts from the sequence number and fixed header bytes and
                // then XORs in every data byte of the page.
                chip = sequence ^ 0x1b ^ 0x01 ^ 0x0a ^ 0x0e ^ 0x13 ^ 0x01 ^ 0xc1 ^ 0x0a ^ 0x40 ^ 0x4c ^ 0x20;

                // The loop covers the same bytes that numBytes copies below, so a short last page
                // is checked only over its real data, not the 0xFF padding.
                for (int i = index; i < Math.min(index + buffer.length, data.length); i++) {
                    chip ^= data[i];
                }
                System.arraycopy(data, index, buffer, 0, numBytes);
                index += numBytes;

                bt.send(buffer);
                bt.send( hexToBytes(String.format("", chip & 0xFF)));


                // 256 bytes is 128 words, so the word address moves on by 0x80 per page.
                currentAddress += 0x80;
                lengthHex = currentAddress;
                SystemClock.sleep(90);
            }
            // After all pages, one more numbered send with its own checksum closes the transfer.
            bt.send(new byte[]{});
            sequence++;
            bt.send(hexToBytes(String.format("", sequence)));

            bt.send(new byte[]{});
            int chip = 0x1b ^ sequence ^ 3 ^ 0x0e ^ 0x11 ^ 0x01 ^ 0x01 ;
            bt.send(hexToBytes(String.format("", chip)));

        }
    }
}
