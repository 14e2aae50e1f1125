package com.yc.zc.fx.location.data.entity.remote;

/**
* 空对象，用于没有数据返回的接口
*/

public class NullObjectRemote {
            //空对象
}
