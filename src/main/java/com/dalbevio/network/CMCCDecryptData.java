package com.dalbevio.network;

import com.dalbevio.framework.network.response.BaseApiData;

/**
 * The backend's verdict on a China Mobile activation code; the answer's code carries it.
 */
public class CMCCDecryptData extends BaseApiData {
}
