package com.norratec.infoslips.api.service;

import android.app.Application;

import com.octo.android.robospice.SpringAndroidSpiceService;
import com.octo.android.robospice.persistence.CacheManager;

import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * Service that runs the requests: each posts a form and reads the server's JSON answer.
 */
public class InfoSlipsApiService extends SpringAndroidSpiceService {

    @Override
    public CacheManager createCacheManager(Application application) {
        // Requests are executed without a cache key, so nothing is cached.
        return new CacheManager();
    }

    @Override
    public RestTemplate createRestTemplate() {
        RestTemplate restTemplate = new RestTemplate();
        // These are added after the defaults. The form converter writes the posted map, and the
        // Jackson converter reads the JSON answers into the response classes.
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new MappingJacksonHttpMessageConverter());
        return restTemplate;
    }
}
