package com.dravavel.hmicontrollerforarduinol;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;

/**
 * Background thread that splits the Bluetooth input into messages ending with AppState.delimiterByte
 * and publishes each one to AppState.
 */
public class BluetoothReader extends Thread{

    private final InputStream dataInputStream;

    public BluetoothReader(BluetoothSocket socket){
        InputStream tmpIn = null;
        // If getting the stream fails, the field stays null and run fails on its first use.
        try{
            tmpIn = socket.getInputStream();
        }catch(IOException e){}
        dataInputStream = tmpIn;
    }

    @Override
    public void run(){

        int bufferIndex;

        byte [] buffer = new byte [1024];

        try{

            bufferIndex = 0;

            // Blocks until data is waiting, and exits at the end of the stream or on an IOException.
            while(true)
            {
                byte[] packetBytes = new byte[Math.max(1, dataInputStream.available())];
                int bytesAvailable = dataInputStream.read(packetBytes);
                if (bytesAvailable < 0) {
                    break;
                }
                //monitors the buffer usage
                if ( bytesAvailable  > AppState.bluetoothMaxBytes ){
                    AppState.bluetoothMaxBytes = bytesAvailable;
                }
                if(bytesAvailable > 0){
                    //iterates trough the buffer
                    for (int i = 0; i < bytesAvailable; i++) {
                        byte b = packetBytes[i];
                        //checks for delimiter
                        if (b == AppState.delimiterByte){
                            // Copies only the bytes collected since the previous delimiter. Two
                            // delimiters in a row give an empty string.
                            byte[] encodedBytes = new byte[bufferIndex];
                            //copy the buffer into the bytes of known length
                            System.arraycopy(buffer, 0, encodedBytes, 0, encodedBytes.length);
                            //Convert to ASCII encoding
                            String recvdMessage = new String(encodedBytes,"US-ASCII");
                            AppState.messageReady = true;
                            //displays the last received string
                            AppState.receivedMessage = recvdMessage;
                            //adds the string to the full rx buffer
                            AppState.receivedLog.append(recvdMessage);
                            //resets bufferIndex
                            bufferIndex = 0;
                        //if it is not delimiter add bytes to buffer
                        }else{
                            // Bytes past 1024 in a single message are dropped, not wrapped.
                            if (bufferIndex < buffer.length) {
                                buffer[bufferIndex++] = b;
                            }
                        }
                    }
                }
            }

        }catch(IOException e){

        }
        // the status screen shows the Bluetooth link as lost
        AppState.bluetoothConnected = false;
    }
}
