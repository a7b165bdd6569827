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

        // Takes a snapshot of the buffer now. Text appended before the task finishes is lost when
        // the buffer is replaced.
        chunk = writeBuffer.toString();
        BluetoothWriteTask tempTask = new BluetoothWriteTask();
        tempTask.execute();

    }

    public void append(String message){
        writeBuffer.append(message);
    }

    private class BluetoothWriteTask extends AsyncTask<String, Void, String> {

        protected String sendBuffer(String... params) {
            // connected is read once in the constructor. Write errors are swallowed, and the
            // buffer is kept when a write fails.
            if (connected) {
                byte[] msgBuffer = chunk.getBytes();
                try {
                    outStream.write(msgBuffer);
                    writeBuffer = new StringBuilder();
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
