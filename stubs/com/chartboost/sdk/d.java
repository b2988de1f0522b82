// Stand-in for the Chartboost ad SDK's delegate: no ad ever happens here, so it has no callbacks.
package com.chartboost.sdk;

public class d {
}
