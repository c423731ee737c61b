{"success": 1, "jdoe": [{"name": "admob", "time": 45}]}
