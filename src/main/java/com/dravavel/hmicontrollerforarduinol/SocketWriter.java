/*
 * Collects outgoing text with append and sends it over a TCP socket when flush hands the gathered
 * text to an AsyncTask, which writes its bytes to the socket's output stream off the calling
 * thread.
 */
package com.dravavel.hmicontrollerforarduinol;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public class SocketWriter{

    private final OutputStream outStream;
    /**
     * Read once in the constructor; later disconnects do not change it.
     */
    boolean connected;
    StringBuilder writeBuffer;
    String chunk;

    public SocketWriter(Socket socket){
        OutputStream tmpOut = null;
        try{
            tmpOut = socket.getOutputStream();
            connected= socket.isConnected();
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
        new SocketWriteTask().execute(chunk);

    }

    /**
     * Text gathers on the caller's thread until the next flush sends it.
     */
    public void append(String message){
        writeBuffer.append(message);
    }

    private class SocketWriteTask extends AsyncTask<String, Void, String> {

        protected String sendBuffer(String... params) {
            if (connected) {
                // getBytes uses the platform default charset.
                byte[] msgBuffer = params[0].getBytes();
                try {
                    outStream.write(msgBuffer);
                } catch (IOException e) {

                }
            }

            return null;
        }

        protected void onSent(String result){
            // Passes the result, which is null here, to AsyncTask's own onPostExecute.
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
