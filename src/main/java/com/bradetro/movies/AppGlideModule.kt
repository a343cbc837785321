package com.bradetro.movies

class AppGlideModule : com.bradetro.movies.AppGlideModule()
