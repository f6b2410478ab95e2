/*
 * Response whose data is the engineer list, one EngineerInfo per entry.
 */
package com.mirodex.dr.znsjhfzs.bean;

import java.util.List;

public class EngineersBean extends BaseResponse<List<EngineerInfo>> {
}
