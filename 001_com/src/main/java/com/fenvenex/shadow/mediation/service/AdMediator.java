package com.fenvenex.shadow.mediation.service;

import com.fenvenex.shadow.mediation.loader.AdLoader;

/**
 * The mediation SDK as the app reaches it through MediationProxy: the AdLoader entry point.
 */
public interface AdMediator extends AdLoader {
}
