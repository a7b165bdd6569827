package com.dravavel.hmicontrollerforarduinol;

import android.bluetooth.BluetoothSocket;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Collects text with append and sends it over Bluetooth on a background task when flush is called.
 */
public class BluetoothWriter{

    private final OutputStream outStream;
    boolean connected;
    StringBuilder writeBuffer;
    String chunk;

    public BluetoothWriter(BluetoothSocket socket){
        OutputStream tmpOut = null;
        try{
            tmpOut = socket.getOutputStream();
            connected = socket.isConnected();
        }catch(IOException e){}
        outStream = tmpOut;
        chunk = new String();
        writeBuffer = new StringBuilder();
    }

    public void flush(){

        // Each task gets its own snapshot, and the buffer is cleared here on the calling thread,
        // so text appended while a write is running waits for the next flush.
        chunk = writeBuffer.toString();
        writeBuffer = new StringBuilder();
        new BluetoothWriteTask().execute(chunk);

    }

    public void append(String message){
        writeBuffer.append(message);
    }

    private class BluetoothWriteTask extends AsyncTask<String, Void, String> {

        protected String sendBuffer(String... params) {
            // connected is read once in the constructor. Write errors are swallowed, and a chunk
            // whose write fails is not sent again.
            if (connected) {
                byte[] msgBuffer = params[0].getBytes();
                try {
                    outStream.write(msgBuffer);
                } catch (IOException e) {

                }
            }

            return null;
        }

        protected void onSent(String result){
            super.onPostExecute(result);
        }

        @Override
        protected String doInBackground(String... params) {

            return sendBuffer(params);

        }

        @Override
        protected void onPostExecute(String result){
            onSent(result);
        }

    }

}
