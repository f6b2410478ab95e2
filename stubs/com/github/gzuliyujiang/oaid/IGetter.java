// Stand-in for the IGetter interface of the com.github.gzuliyujiang.oaid library, written for
// this project: receives the result of DeviceID.getOAID.
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
