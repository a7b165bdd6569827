package com.dravavel.hmicontrollerforarduinol;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Reads from a TCP socket in the same message format as BluetoothReader, and stops at the end of
 * the stream or on the first IOException.
 */
public class SocketReader extends Thread{

    private final InputStream dataInputStream;
    private final OutputStream dataOutputStream;

    boolean connected;

    public SocketReader(Socket socket){
        InputStream tmpIn = null;
        OutputStream tmpOut = null;

        try{
            tmpIn = socket.getInputStream();
            tmpOut = socket.getOutputStream();
            // connected is set once here. Only the end of the stream or an IOException ends the
            // loop, since nothing else changes it.
            connected = socket.isConnected();
        }catch(IOException e){}
        dataInputStream = tmpIn;
        dataOutputStream = tmpOut;
    }

    @Override
    public void run(){

        int bufferIndex;

        byte [] buffer = new byte [1024];

        bufferIndex = 0;

        while(connected){
            try {
                // Blocks until data is waiting, and ends when the peer closes the stream.
                byte[] packetBytes = new byte[Math.max(1, dataInputStream.available())];
                int bytesAvailable = dataInputStream.read(packetBytes);
                if (bytesAvailable < 0) {
                    break;
                }
                //monitors the buffer usage
                if ( bytesAvailable  > AppState.wifiMaxBytes){
                    AppState.wifiMaxBytes = bytesAvailable;
                }
                if(bytesAvailable > 0){
                    //iterates trough the buffer
                    for (int i = 0; i < bytesAvailable; i++) {
                        byte b = packetBytes[i];
                        //checks for delimiter
                        if (b == AppState.delimiterByte){
                            // A message is everything since the previous delimiter. Bytes after
                            // the last delimiter stay in buffer until the next read.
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
                            // Anything past 1024 bytes in one message is silently dropped.
                            if (bufferIndex < buffer.length) {
                                buffer[bufferIndex++] = b;
                            }
                        }
                    }
                }
            }catch(IOException e){
                break;
            }

        }
        // the status screen shows the WiFi link as lost
        AppState.wifiConnected = false;

    }

}
